/*
 * Java peer for a managed subclass of the app's BackgroundService type. It adds no callbacks, so
 * registration passes an empty method list. The constructor creates the managed object only after
 * the superclass constructor has finished.
 */
package md51c0267e1d23427da55d078e219ad4fd7;

public class BSVirtualLeash
	extends md5ec82142bf3742ca4969c1d51986e0125.BackgroundService
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("com.kippyv2.mobile.BSVirtualLeash, com.kippyv2.mobile", BSVirtualLeash.class, __md_methods);
	}


	public BSVirtualLeash ()
	{
		super ();
		if (getClass () == BSVirtualLeash.class)
			mono.android.TypeManager.Activate ("com.kippyv2.mobile.BSVirtualLeash, com.kippyv2.mobile", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Holds Java objects referenced by the managed peer; the list only grows until the runtime
	 * calls monodroidClearReferences.
	 */
	private java.util.ArrayList refList;
	@Override
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	@Override
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}
