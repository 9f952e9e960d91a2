/*
 * Activity peer whose onCreate is implemented in managed code. The system's call and its
 * saved-state bundle go unchanged to the native n_onCreate, which the method table registered at
 * class load binds. The superclass is the app's own activity base type.
 */
package md51c0267e1d23427da55d078e219ad4fd7;

public class MainActivity
	extends md5239e0da9aa72a86f047d3972f589d054.EXAActivity
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreate:(Landroid/os/Bundle;)V:GetOnCreate_Landroid_os_Bundle_Handler\n" +
			"";
		mono.android.Runtime.register ("com.kippyv2.mobile.MainActivity, com.kippyv2.mobile", MainActivity.class, __md_methods);
	}


	public MainActivity ()
	{
		super ();
		if (getClass () == MainActivity.class)
			mono.android.TypeManager.Activate ("com.kippyv2.mobile.MainActivity, com.kippyv2.mobile", "", this, new java.lang.Object[] {  });
	}


	@Override
	public void onCreate (android.os.Bundle bundle)
	{
		// The bundle is null on a first launch and non-null when the activity is recreated; both
		// cases are passed on as is.
		n_onCreate (bundle);
	}

	private native void n_onCreate (android.os.Bundle bundle);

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
