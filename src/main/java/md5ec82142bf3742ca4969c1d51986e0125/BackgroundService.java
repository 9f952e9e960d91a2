/*
 * A Java service bound to a managed type in the Mono runtime. Registration in the static block
 * connects onBind to its native method, the constructor activates the managed peer, and refList
 * holds references on the runtime's behalf.
 */
package md5ec82142bf3742ca4969c1d51986e0125;

/**
 * Service peer of the app framework's base background service; onBind, which Android requires, is
 * handled by the managed side.
 */
public class BackgroundService
	extends android.app.Service
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each line names a native method, its JNI signature and a managed handler; an empty line
		// ends the list.
		__md_methods = 
			"n_onBind:(Landroid/content/Intent;)Landroid/os/IBinder;:GetOnBind_Landroid_content_Intent_Handler\n" +
			"";
		mono.android.Runtime.register ("com.exa.android.windows.BackgroundService, com.kippyv2.mobile", BackgroundService.class, __md_methods);
	}


	public BackgroundService ()
	{
		super ();
		// Activation runs only for this exact class; an instance of a subclass skips it here.
		if (getClass () == BackgroundService.class)
			mono.android.TypeManager.Activate ("com.exa.android.windows.BackgroundService, com.kippyv2.mobile", "", this, new java.lang.Object[] {  });
	}


	@Override
	public android.os.IBinder onBind (android.content.Intent intent)
	{
		// Forwards straight to the native method registered above, so the binder comes entirely
		// from the managed side.
		return n_onBind (intent);
	}

	private native android.os.IBinder n_onBind (android.content.Intent intent);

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
