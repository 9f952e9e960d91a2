/*
 * A Java activity bound to a managed type in the Mono runtime. The static block registers the
 * class, the constructor activates the managed peer, and refList holds references on the runtime's
 * behalf.
 */
package md5239e0da9aa72a86f047d3972f589d054;

/**
 * Activity peer of the app framework's base activity; its overrides live on the managed side.
 */
public class EXAActivity
	extends android.app.Activity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// The method list is empty, so no Java override forwards to the managed side.
		__md_methods = 
			"";
		mono.android.Runtime.register ("com.exa.android.EXAActivity, com.kippyv2.mobile", EXAActivity.class, __md_methods);
	}


	public EXAActivity ()
	{
		super ();
		// Activation runs only for this exact class; an instance of a subclass skips it here.
		if (getClass () == EXAActivity.class)
			mono.android.TypeManager.Activate ("com.exa.android.EXAActivity, com.kippyv2.mobile", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Created on first add and cleared on request, so the runtime controls how long the listed
	 * objects stay reachable.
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
