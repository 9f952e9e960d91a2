/*
 * Java peer for a managed BaseWindow subclass that forwards no callbacks. Class loading registers
 * the type, and constructing an instance directly activates the managed window.
 */
package md51c0267e1d23427da55d078e219ad4fd7;

public class wndLogin
	extends md5ec82142bf3742ca4969c1d51986e0125.BaseWindow
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("com.kippyv2.mobile.wndLogin, com.kippyv2.mobile", wndLogin.class, __md_methods);
	}


	public wndLogin ()
	{
		super ();
		if (getClass () == wndLogin.class)
			mono.android.TypeManager.Activate ("com.kippyv2.mobile.wndLogin, com.kippyv2.mobile", "", this, new java.lang.Object[] {  });
	}

	/**
	 * The list exists so that Java objects the managed side points to stay reachable; clearing it
	 * releases them all at once.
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
