/*
 * Drives the app's Java peers through Robolectric and checks, through the mono stubs, that each
 * one reached its runtime hooks. The application must become the package manager's context, the
 * activities and the service must be activated under their managed type names, and the sensor
 * listener must take its callbacks without failing. Activation is read back from TypeManager and
 * class registration from Runtime, whose stubs only record them. Each test builds its own objects,
 * so the tests share only the application Robolectric creates for the run.
 */
package md51c0267e1d23427da55d078e219ad4fd7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import md50236679dcc4a5b35e8bc38adc8377a7a.EMotionManager;
import md50236679dcc4a5b35e8bc38adc8377a7a.EPhoneMonitor;
import mono.MonoPackageManager;
import mono.android.Runtime;
import mono.android.TypeManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppPeersTest {

    @Test
    public void applicationStartsThroughTheRuntime() {
        // RuntimeEnvironment.getApplication returns the application Robolectric created for this
        // run, so checking its exact class shows EXA2Application is the one in use.
        final Application application = RuntimeEnvironment.getApplication();
        assertEquals(EXA2Application.class, application.getClass());
        // setContext is the stub's only setter, so the same instance here means it was given this
        // application, which also bound the application class's __md_methods.
        assertSame(application, MonoPackageManager.getContext());
        // Robolectric already ran onCreate; its handler is bound, so a second call works too.
        application.onCreate();
    }

    @Test
    public void mainActivityAndWindowReachResumedThroughTheirBase() {
        final List<String> events = new ArrayList<>();
        // The callbacks record only creation and resumption, by simple class name, so the list
        // also shows the order across both activities.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { events.add("created " + activity.getClass().getSimpleName()); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { events.add("resumed " + activity.getClass().getSimpleName()); }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });

        // setup() runs create, start, post-create, resume and visible, so MainActivity is resumed
        // before wndLogin is built, giving the order asserted below.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final wndLogin login = Robolectric.buildActivity(wndLogin.class).setup().get();

        // "created" is dispatched by Activity.onCreate: MainActivity's native handler reached it.
        assertEquals(List.of("created MainActivity", "resumed MainActivity", "created wndLogin", "resumed wndLogin"), events);
        // Only MainActivity's class registration is checked; both activities are then matched by
        // the managed name each passed to TypeManager.Activate.
        assertSame(MainActivity.class, Runtime.getRegisteredType("com.kippyv2.mobile.MainActivity, com.kippyv2.mobile"));
        assertEquals("com.kippyv2.mobile.MainActivity, com.kippyv2.mobile", TypeManager.getActivatedType(main));
        assertEquals("com.kippyv2.mobile.wndLogin, com.kippyv2.mobile", TypeManager.getActivatedType(login));
    }

    @Test
    public void backgroundServiceStartsAndBindsNothing() {
        // startCommand(0, 1) calls onStartCommand after create with no flags and start id 1.
        final BSVirtualLeash service = Robolectric.buildService(BSVirtualLeash.class).create().startCommand(0, 1).get();
        assertEquals("com.kippyv2.mobile.BSVirtualLeash, com.kippyv2.mobile", TypeManager.getActivatedType(service));
        // Service.onBind is abstract, so the managed base call does nothing and binds no binder.
        assertNull(service.onBind(new Intent()));
    }

    @Test
    public void motionManagerAndPhoneMonitorReceiveTheirCallbacks() {
        final SensorManager sensorManager = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // ShadowSensor.newInstance makes an accelerometer Sensor with no device behind it;
        // registering it lets the shadow manager deliver events to the listener.
        final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        final EMotionManager motionManager = new EMotionManager();
        sensorManager.registerListener(motionManager, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
        // The shadow manager delivers to every listener registered on it, here only the motion
        // manager, with x, y and z values; nothing checks what the handler does with them, so the
        // test fails here only if the handler throws.
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(new float[] {0f, 9.8f, 0f}).build());
        motionManager.onAccuracyChanged(accelerometer, SensorManager.SENSOR_STATUS_ACCURACY_HIGH);
        // The managed name lies in a different namespace from the activities, but in the same
        // assembly.
        assertEquals("com.exa.hardware.android.Managers.EMotionManager, com.kippyv2.mobile", TypeManager.getActivatedType(motionManager));

        // EPhoneMonitor is only constructed and gets no callback; what is checked is its class
        // registration and its activation.
        final EPhoneMonitor phoneMonitor = new EPhoneMonitor();
        assertSame(EPhoneMonitor.class, Runtime.getRegisteredType("com.exa.hardware.android.Managers.EPhoneMonitor, com.kippyv2.mobile"));
        assertEquals("com.exa.hardware.android.Managers.EPhoneMonitor, com.kippyv2.mobile", TypeManager.getActivatedType(phoneMonitor));
    }
}
