package com.ixnoria.vivamax.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixnoria.vivamax.AppRun;
import com.ixnoria.vivamax.R;

import java.util.ArrayList;
import java.util.List;

/** Harness helpers for the profile tab: reaching it from the start, reading and tapping its menu. */
final class ProfileRun {

    private ProfileRun() {
    }

    /** Starts the app from its launcher intent with the stored session: the home screen. */
    static MainActivity mainFromLauncher() {
        SplashActivity splash = AppRun.launch(AppRun.launcherIntent());
        AppRun.finishSplashVideo(splash);
        return AppRun.next(splash);
    }

    /** Taps the bottom bar's profile tab and returns its menu once the rows are drawn. */
    static String settingsTab(MainActivity main) {
        ViewGroup bar = main.findViewById(R.id.main_tab_layout);
        bar.getChildAt(3).performClick();
        AppRun.waitFor(() -> main.findViewById(R.id.rv_contetn) != null);
        RecyclerView rows = main.findViewById(R.id.rv_contetn);
        AppRun.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0 && rows.getChildCount() == rows.getAdapter().getItemCount());
        return menu(main);
    }

    /** The texts of the profile menu's rows, in order. */
    static String menu(MainActivity main) {
        List<String> texts = new ArrayList<>();
        AppRun.texts(main.findViewById(R.id.rv_contetn), texts);
        return String.join(" | ", texts);
    }

    /** Taps the menu row with this label. */
    static void tapRow(MainActivity main, String label) {
        RecyclerView rows = main.findViewById(R.id.rv_contetn);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView content = row.findViewById(R.id.tv_content);
            if (content != null && label.equals(content.getText().toString())) {
                row.performClick();
                AccountRun.idle();
                return;
            }
        }
        throw new AssertionError("no row " + label + " in " + menu(main));
    }
}
