/*
 * Java peer for a managed type that overrides no Android callbacks. Loading the class registers it
 * with an empty method table, and the constructor creates the managed object.
 */
package md50236679dcc4a5b35e8bc38adc8377a7a;

public class EPhoneMonitor
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"";
		mono.android.Runtime.register ("com.exa.hardware.android.Managers.EPhoneMonitor, com.kippyv2.mobile", EPhoneMonitor.class, __md_methods);
	}


	public EPhoneMonitor ()
	{
		super ();
		if (getClass () == EPhoneMonitor.class)
			mono.android.TypeManager.Activate ("com.exa.hardware.android.Managers.EPhoneMonitor, com.kippyv2.mobile", "", this, new java.lang.Object[] {  });
	}

	/**
	 * Created lazily on the first added reference, so monodroidClearReferences must tolerate it
	 * still being null.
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
