/*
 * Tests how settings affect other screens. A language picked in the list changes the menu's text
 * once the menu gets a result back from settings. The fullscreen switch makes the next screen's
 * window fullscreen. LocaleService picks the saved language first. The default locale is captured
 * when each test instance is made and restored after the test, because the language test changes
 * it.
 */
package com.melretia.space_cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.melretia.space_cards.services.LocaleService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    private final Locale systemLocale = Locale.getDefault();

    @Before
    public void giveDurations() throws Exception {
        TestSounds.giveDurations(RuntimeEnvironment.getApplication());
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(systemLocale);
    }

    @Test
    public void russianChosenInTheSettingsShowsTheMenuInRussian() {
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        // With nothing saved and the test's default locale, the menu shows the English label.
        assertEquals("Play", ((Button) menu.get().findViewById(R.id.startButton)).getText().toString());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ListView langs = settings.findViewById(R.id.langsList);
        // The second language in the list is Russian, going by the label this test expects.
        MainActivityTest.touchView(langs.getChildAt(1).findViewById(R.id.name));

        // Settings is opened through the gate as a player would. Its result, code 0 with no data,
        // makes the menu apply the new language.
        MenuActivityTest.touch(menu.get().settingButton);
        MenuActivityTest.swipe(menu.get(), 500, 350);
        Intent opened = shadowOf(menu.get()).getNextStartedActivityForResult().intent;
        shadowOf(menu.get()).receiveResult(opened, 0, null);
        // Lets the menu's refresh run before its button text is read.
        TestSounds.idle(100);
        assertEquals("Играть", ((Button) menu.get().findViewById(R.id.startButton)).getText().toString());
    }

    @Test
    public void fullscreenSwitchedOnMakesTheNextScreenFullscreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((CompoundButton) settings.findViewById(R.id.fullscreenSwitch)).performClick();

        MainActivity browser = Robolectric.buildActivity(MainActivity.class).setup().get();
        int flags = browser.getWindow().getAttributes().flags;
        // Only the FLAG_FULLSCREEN bit is checked, whatever other window flags are set.
        assertNotEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Test
    public void theSavedLanguageComesFirstThenTheSystemsWhenListedElseEnglish() {
        LocaleService service = new LocaleService(RuntimeEnvironment.getApplication());
        // With nothing saved, a system language in the list is used, and German, not listed, falls
        // back to English. A saved Russian then wins over the German system locale.
        Locale.setDefault(new Locale("ru"));
        assertEquals("ru", service.getLangCode());
        Locale.setDefault(Locale.GERMAN);
        assertEquals("en", service.getLangCode());
        service.saveLang("ru");
        assertEquals("ru", service.getLangCode());
    }
}
