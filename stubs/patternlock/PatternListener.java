/*
 * Stand-in for andrognito's PatternLockViewListener, under the name its callers use: what
 * PatternLockView tells while the user draws.
 */
package patternlock;

import com.andrognito.patternlockview.PatternLockView;

import java.util.List;

public interface PatternListener {
    void onStarted();

    void onProgress(List<PatternLockView.Dot> pattern);

    void onComplete(List<PatternLockView.Dot> pattern);

    void onCleared();
}
