/*
 * Checks how ColorConstrainLayout follows the static ColorObserverHub. While attached and visible,
 * a weather change gives the card a GradientDrawable with ColorLayoutHelper's start and end
 * colours and the card's corner radius. While hidden it keeps its old drawable and catches up on
 * becoming visible, and once detached it leaves the hub's observer list.
 */
package com.fenvaro.weather.widget.color_layout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import colorlayout.ColorLayoutHelper;
import colorlayout.ColorObserverHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorConstrainLayoutTest {

    @Test
    public void cardTakesTheWeatherGradientWhileShown() {
        // The hub is static, so it is reset here to keep an earlier test's weather from being
        // applied when the card attaches.
        ColorObserverHub.currentColorType = -1;
        ColorObserverHub.observers.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorConstrainLayout card = new ColorConstrainLayout(activity, null);
        // Set before the card is attached, so the first gradient is built with this radius.
        card.colorHelper.topLeftRadius = 12;
        activity.setContentView(card);
        // No weather yet: the card keeps its own background.
        assertNull(card.getBackground());

        ColorObserverHub.onWeatherChanged(6, true);
        GradientDrawable rainyDay = (GradientDrawable) card.getBackground();
        assertArrayEquals(new int[]{ColorLayoutHelper.getStartColor(), ColorLayoutHelper.getEndColor()}, rainyDay.getColors());
        // Index 0 of getCornerRadii is the top-left corner's x radius.
        assertTrue(rainyDay.getCornerRadii()[0] == 12);

        // A hidden card is left alone; it catches up when it shows again.
        card.onWindowVisibilityChanged(View.GONE);
        ColorObserverHub.onWeatherChanged(2, false);
        // Comparing with == shows no new drawable was made while the card was hidden.
        assertTrue(card.getBackground() == rainyDay);
        card.onWindowVisibilityChanged(View.VISIBLE);
        assertArrayEquals(new int[]{ColorLayoutHelper.getStartColor(), ColorLayoutHelper.getEndColor()},
                ((GradientDrawable) card.getBackground()).getColors());

        // Detached cards stop listening.
        activity.setContentView(new View(activity));
        assertTrue(ColorObserverHub.observers.isEmpty());
    }
}
