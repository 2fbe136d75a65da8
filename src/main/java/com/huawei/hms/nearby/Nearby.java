/*
 * Static entry point that hands out new Nearby engine objects for discovery, messaging, transfer
 * and Wi-Fi sharing. Every getter first calls NearbyInitializer.initialize(), then rejects a null
 * argument through Preconditions, then constructs a fresh implementation, so two calls never share
 * an instance and callers must keep their own reference. Activity overloads for discovery,
 * transfer and Wi-Fi sharing pass only the application context, while the message overloads keep
 * the Activity itself.
 */
package com.huawei.hms.nearby;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.api.Api;
import com.huawei.hms.common.internal.Preconditions;
import com.huawei.hms.nearby.discovery.DiscoveryEngine;
import com.huawei.hms.nearby.discovery.internal.DiscoveryEngineImpl;
import com.huawei.hms.nearby.message.MessageEngine;
import com.huawei.hms.nearby.message.MessageOption;
import com.huawei.hms.nearby.message.Messages;
import com.huawei.hms.nearby.message.MessagesOptions;
import com.huawei.hms.nearby.transfer.TransferEngine;
import com.huawei.hms.nearby.wifishare.WifiShareEngine;

public final class Nearby {

    /**
     * Deprecated Api descriptor named "Messages.API", typed with MessagesOptions.
     */
    @Deprecated
    public static final Api<MessagesOptions> MESSAGES_API = new Api<>("Messages.API");

    @Deprecated
    public static final Messages MESSAGES = MessagesHolder.INSTANCE;

    /**
     * Private constructor, so the class is used only through its static members.
     */
    private Nearby() {}

    public static DiscoveryEngine getDiscoveryEngine(Activity activity) {
        // Initialization runs before the null check, so it happens even when the call then fails
        // on a null argument.
        NearbyInitializer.initialize();
        Preconditions.checkNotNull(activity, "Activity must not be null");
        // The engine receives the application context, not the Activity, so it does not hold on to
        // the Activity.
        return new DiscoveryEngineImpl(activity.getApplicationContext());
    }

    public static DiscoveryEngine getDiscoveryEngine(Context context) {
        NearbyInitializer.initialize();
        Preconditions.checkNotNull(context, "Context must not be null");
        return new DiscoveryEngineImpl(context);
    }


    public static MessageEngine getMessageEngine(Activity activity) {
        NearbyInitializer.initialize();

        Preconditions.checkNotNull(activity, "Activity must not be null");

        // Unlike the other Activity overloads, the Activity itself goes to the message engine,
        // with options from an empty MessageOption.Builder.
        return new MessageEngineImpl(activity, new MessageOption.Builder().build());
    }

    public static MessageEngine getMessageEngine(Activity activity, MessageOption option) {
        NearbyInitializer.initialize();

        Preconditions.checkNotNull(activity, "Activity must not be null");
        // Both the Activity and the option must be non-null; the option is passed through
        // unchanged.
        Preconditions.checkNotNull(option, "MessageOption must not be null");

        return new MessageEngineImpl(activity, option);
    }

    public static MessageEngine getMessageEngine(Context context) {
        NearbyInitializer.initialize();

        Preconditions.checkNotNull(context, "Context must not be null");

        // Same defaults as the Activity form: a MessageOption built with no settings.
        return new MessageEngineImpl(context, new MessageOption.Builder().build());
    }

    public static MessageEngine getMessageEngine(Context context, MessageOption option) {
        NearbyInitializer.initialize();

        Preconditions.checkNotNull(context, "Context must not be null");
        Preconditions.checkNotNull(option, "MessageOption must not be null");

        return new MessageEngineImpl(context, option);
    }

    public static TransferEngine getTransferEngine(Activity activity) {
        NearbyInitializer.initialize();

        Preconditions.checkNotNull(activity, "Activity must not be null");

        return new TransferEngineImpl(activity.getApplicationContext());
    }

    public static TransferEngine getTransferEngine(Context context) {
        NearbyInitializer.initialize();

        Preconditions.checkNotNull(context, "Context must not be null");

        // The given Context is passed as is; callers supplying an Activity here keep that Activity
        // in the engine.
        return new TransferEngineImpl(context);
    }

    public static String getVersion() {
        // Returns a fixed string; nothing is read at run time.
        return "6.4.0.300";
    }

    public static WifiShareEngine getWifiShareEngine(Activity activity) {
        NearbyInitializer.initialize();

        Preconditions.checkNotNull(activity, "Activity must not be null");

        return new WifiShareEngineImpl(activity.getApplicationContext());
    }

    public static WifiShareEngine getWifiShareEngine(Context context) {
        NearbyInitializer.initialize();

        Preconditions.checkNotNull(context, "Context must not be null");

        // As with the other Context overloads, a new engine is built per call with the Context
        // unchanged.
        return new WifiShareEngineImpl(context);
    }
}
