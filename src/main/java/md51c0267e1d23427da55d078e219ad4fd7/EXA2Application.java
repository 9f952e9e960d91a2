/*
 * Application subclass whose onCreate runs in managed code through a native call. Unlike the other
 * peers, its static block never calls Runtime.register and its constructor activates nothing. The
 * constructor only hands the instance to MonoPackageManager as the context.
 */
package md51c0267e1d23427da55d078e219ad4fd7;

public class EXA2Application
	extends android.app.Application
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:()V:GetOnCreateHandler\n" +
			"";
	}


	public EXA2Application ()
	{
		mono.MonoPackageManager.setContext (this);
	}


	@Override
	public void onCreate ()
	{
		n_onCreate ();
	}

	private native void n_onCreate ();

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
