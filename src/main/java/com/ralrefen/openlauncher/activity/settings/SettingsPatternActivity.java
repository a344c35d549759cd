/*
 * Asks for a pattern twice on a PatternLockView. Each finished drawing is turned into a string
 * with PatternLockUtils. The first is kept in firstPattern. A matching second one is saved to
 * AppSettings as the password with type or style 1, and the screen closes. A different one is
 * shown as wrong and forgotten. Only onComplete acts; the other listener callbacks are empty.
 */
package com.ralrefen.openlauncher.activity.settings;

import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.andrognito.patternlockview.PatternLockView;
import com.ralrefen.openlauncher.BaseShowActivity;
import com.ralrefen.openlauncher.R;

import java.util.List;

import core.AppSettings;
import com.andrognito.patternlockview.listener.PatternLockViewListener;
import com.andrognito.patternlockview.utils.PatternLockUtils;

/** Sets a pattern, drawn twice: the lock screen's (style 1), or with the extra "appLock" the app lock's (type 1). */
public class SettingsPatternActivity extends BaseShowActivity {
    private PatternLockView patternView;
    private TextView messageView;
    /**
     * Null until the first drawing; the second is compared with it.
     */
    private String firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_pattern);
        final boolean appLock = getIntent().getBooleanExtra("appLock", false);
        messageView = findViewById(R.id.setup_pattern_message);
        messageView.setText(R.string.pattern_setup_draw);
        patternView = findViewById(R.id.setup_pattern);
        patternView.addPatternLockListener(new PatternLockViewListener() {
            @Override
            public void onStarted() {
            }

            @Override
            public void onProgress(List<PatternLockView.Dot> pattern) {
            }

            @Override
            public void onComplete(List<PatternLockView.Dot> pattern) {
                // Patterns are compared and stored as this string form of the dot sequence, so two
                // drawings match only when they pass the same dots in the same order.
                String drawn = PatternLockUtils.patternToString(patternView, pattern);
                if (firstPattern == null) {
                    firstPattern = drawn;
                    // Clears the grid so the confirmation is drawn on an empty one.
                    patternView.clearPattern();
                    messageView.setText(R.string.pattern_setup_confirm);
                } else if (firstPattern.equals(drawn)) {
                    if (appLock) {
                        AppSettings.get().setAppLockPassword(drawn);
                        AppSettings.get().setAppLockType(1);
                    } else {
                        AppSettings.get().setLockScreenPassword(drawn);
                        AppSettings.get().setLockScreenStyle(1);
                    }
                    Toast.makeText(SettingsPatternActivity.this, R.string.lock_saved, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Forgetting the first drawing makes the next one a new first, so both must be
                    // drawn again.
                    firstPattern = null;
                    // Unlike after the first drawing, the grid is not cleared: the mismatched
                    // pattern stays shown in the wrong mode beside the message.
                    patternView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    messageView.setText(R.string.pattern_setup_mismatch);
                }
            }

            @Override
            public void onCleared() {
            }
        });
    }
}
