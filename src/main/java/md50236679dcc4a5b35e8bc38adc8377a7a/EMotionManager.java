/*
 * Bridges Android sensor callbacks into a managed Mono class. The static block registers this Java
 * class and its native method table with the runtime. Each constructor asks the runtime to create
 * the matching managed object. Both SensorEventListener callbacks forward their arguments
 * unchanged to native methods. The reference list keeps Java objects alive for the managed peer
 * until the runtime clears it.
 */
package md50236679dcc4a5b35e8bc38adc8377a7a;

public class EMotionManager
	extends java.lang.Object
	implements
		mono.android.IGCUserPeer,
		android.hardware.SensorEventListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry pairs a native Java method and its JNI signature with the handler lookup the
		// runtime uses to bind it. A trailing empty string ends the list after the last newline.
		__md_methods = 
			"n_onAccuracyChanged:(Landroid/hardware/Sensor;I)V:GetOnAccuracyChanged_Landroid_hardware_Sensor_IHandler:Android.Hardware.ISensorEventListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"n_onSensorChanged:(Landroid/hardware/SensorEvent;)V:GetOnSensorChanged_Landroid_hardware_SensorEvent_Handler:Android.Hardware.ISensorEventListenerInvoker, Mono.Android, Version=0.0.0.0, Culture=neutral, PublicKeyToken=null\n" +
			"";
		mono.android.Runtime.register ("com.exa.hardware.android.Managers.EMotionManager, com.kippyv2.mobile", EMotionManager.class, __md_methods);
	}


	public EMotionManager ()
	{
		super ();
		// Subclasses skip activation here, so only the most-derived class creates the managed peer
		// rather than every constructor in the chain.
		if (getClass () == EMotionManager.class)
			mono.android.TypeManager.Activate ("com.exa.hardware.android.Managers.EMotionManager, com.kippyv2.mobile", "", this, new java.lang.Object[] {  });
	}


	public EMotionManager (int sensitivity)
	{
		super ();
		// The int is boxed into the argument array, and the second string names the managed
		// parameter type the runtime converts it to.
		if (getClass () == EMotionManager.class)
			mono.android.TypeManager.Activate ("com.exa.hardware.android.Managers.EMotionManager, com.kippyv2.mobile", "com.exa.hardware.EnumMotionSensitivity, com.kippyv2.mobile", this, new java.lang.Object[] { sensitivity });
	}


	@Override
	public void onAccuracyChanged (android.hardware.Sensor sensor, int accuracy)
	{
		n_onAccuracyChanged (sensor, accuracy);
	}

	private native void n_onAccuracyChanged (android.hardware.Sensor sensor, int accuracy);


	@Override
	public void onSensorChanged (android.hardware.SensorEvent event)
	{
		n_onSensorChanged (event);
	}

	private native void n_onSensorChanged (android.hardware.SensorEvent event);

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
