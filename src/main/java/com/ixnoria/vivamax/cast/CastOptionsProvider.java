package com.ixnoria.vivamax.cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

public class CastOptionsProvider implements OptionsProvider {

    @Override
    public CastOptions getCastOptions(Context context) {
        String key = "YOUR_CAST_RECEIVER_APP_ID";
        // Cast sessions launch only the receiver app whose ID is set here, so this value decides
        // which receiver plays the media.
        return new CastOptions.Builder()
                .setReceiverApplicationId(key).build();
    }

    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
