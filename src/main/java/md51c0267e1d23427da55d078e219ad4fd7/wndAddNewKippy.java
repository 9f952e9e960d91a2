/*
 * Java peer for a managed window subclass of the app's BaseWindow type with no overridden methods.
 * Loading the class registers it with an empty method table, and direct construction also creates
 * its managed counterpart.
 */
package md51c0267e1d23427da55d078e219ad4fd7;

public class wndAddNewKippy
	extends md5ec82142bf3742ca4969c1d51986e0125.BaseWindow
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("com.kippyv2.mobile.wndAddNewKippy, com.kippyv2.mobile", wndAddNewKippy.class, __md_methods);
	}


	public wndAddNewKippy ()
	{
		super ();
		// A subclass skips activation here so its own constructor can activate the managed type it
		// maps to.
		if (getClass () == wndAddNewKippy.class)
			mono.android.TypeManager.Activate ("com.kippyv2.mobile.wndAddNewKippy, com.kippyv2.mobile", "", this, new java.lang.Object[] {  });
	}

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
