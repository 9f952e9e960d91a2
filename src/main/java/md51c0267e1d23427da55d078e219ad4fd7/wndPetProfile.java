/*
 * Java peer for a managed BaseWindow subclass. It registers with an empty method table when loaded
 * and creates the managed window only when constructed as this exact class.
 */
package md51c0267e1d23427da55d078e219ad4fd7;

public class wndPetProfile
	extends md5ec82142bf3742ca4969c1d51986e0125.BaseWindow
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("com.kippyv2.mobile.wndPetProfile, com.kippyv2.mobile", wndPetProfile.class, __md_methods);
	}


	public wndPetProfile ()
	{
		super ();
		if (getClass () == wndPetProfile.class)
			mono.android.TypeManager.Activate ("com.kippyv2.mobile.wndPetProfile, com.kippyv2.mobile", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Created lazily on the first added reference, so an instance that never receives one keeps
	 * the field null.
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
