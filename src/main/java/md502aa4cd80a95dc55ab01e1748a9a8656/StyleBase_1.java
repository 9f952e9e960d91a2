/*
 * Abstract Java peer that lets a managed generic style class stand in as the charting library's
 * StyleBase. The library's apply and discard style hooks are forwarded to native methods, which
 * the static block binds at class load. The constructor passes the styleable class to the
 * superclass before any activation.
 */
package md502aa4cd80a95dc55ab01e1748a9a8656;

public abstract class StyleBase_1
	extends com.ixvevio.charting.visuals.renderableSeries.StyleBase
	implements
		mono.android.IGCUserPeer
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_applyStyleInternal:(Lcom/ixvevio/core/framework/ISuspendable;)V:GetApplyStyleInternal_Lcom_ixvevio_core_framework_ISuspendable_Handler\n" +
			"n_discardStyleInternal:(Lcom/ixvevio/core/framework/ISuspendable;)V:GetDiscardStyleInternal_Lcom_ixvevio_core_framework_ISuspendable_Handler\n" +
			"";
		// The backtick-1 in the managed name is .NET notation for a generic type with one type
		// parameter.
		mono.android.Runtime.register ("IxveVio.Charting.Visuals.RenderableSeries.StyleBase`1, IxveVio.Android.Charting", StyleBase_1.class, __md_methods);
	}


	public StyleBase_1 (java.lang.Class styleableType)
	{
		super (styleableType);
		// Because the class is abstract, getClass() here is always a subclass, so activation is
		// left to the concrete subclass constructor.
		if (getClass () == StyleBase_1.class)
			mono.android.TypeManager.Activate ("IxveVio.Charting.Visuals.RenderableSeries.StyleBase`1, IxveVio.Android.Charting", "Java.Lang.Class, Mono.Android", this, new java.lang.Object[] { styleableType });
	}


	@Override
	public void applyStyleInternal (com.ixvevio.core.framework.ISuspendable suspendable)
	{
		// Apply and discard each pass the library's suspendable object unchanged to the managed
		// implementation.
		n_applyStyleInternal (suspendable);
	}

	private native void n_applyStyleInternal (com.ixvevio.core.framework.ISuspendable suspendable);


	@Override
	public void discardStyleInternal (com.ixvevio.core.framework.ISuspendable suspendable)
	{
		n_discardStyleInternal (suspendable);
	}

	private native void n_discardStyleInternal (com.ixvevio.core.framework.ISuspendable suspendable);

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
