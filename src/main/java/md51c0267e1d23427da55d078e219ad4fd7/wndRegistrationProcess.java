/*
 * Java peer for a managed BaseWindow subclass. The static block registers the managed type name
 * with no method bindings, and the constructor activates that type once the superclass is built.
 */
package md51c0267e1d23427da55d078e219ad4fd7;

public class wndRegistrationProcess
	extends md5ec82142bf3742ca4969c1d51986e0125.BaseWindow
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("com.kippyv2.mobile.wndRegistrationProcess, com.kippyv2.mobile", wndRegistrationProcess.class, __md_methods);
	}


	public wndRegistrationProcess ()
	{
		super ();
		if (getClass () == wndRegistrationProcess.class)
			mono.android.TypeManager.Activate ("com.kippyv2.mobile.wndRegistrationProcess, com.kippyv2.mobile", "", this, new java.lang.Object[] {  });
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
		// Clearing does nothing before the first reference is added, and afterward it empties the
		// list but keeps it for reuse.
		if (refList != null)
			refList.clear ();
	}
}
