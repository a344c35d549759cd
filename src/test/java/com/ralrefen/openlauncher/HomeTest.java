package com.ralrefen.openlauncher;

import static org.junit.Assert.assertNotNull;

import com.ralrefen.openlauncher.activity.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    @Test
    public void homeStartsAndShowsDesktop() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        assertNotNull(home.binding.desktop);
    }
}
