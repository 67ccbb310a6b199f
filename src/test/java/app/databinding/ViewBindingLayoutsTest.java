/*
 * Inflates the app's view-binding layouts under AppTheme and asserts, by reflection over each
 * binding's public instance fields, that every view reference is non-null. The settings form is
 * also checked for the count and order of its radio buttons.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.elbetia.monitor.R;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The view-binding layouts hold every view their binding requires, with the types it casts to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewBindingLayoutsTest {

    /**
     * Shared by the tests; the theme wrapper lets the layouts resolve AppTheme attributes.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    private static void assertAllViewsBound(Object binding) throws IllegalAccessException {
        // Only the binding's own declared fields are read, since a generated view binding keeps
        // its view fields on its own class.
        for (Field f : binding.getClass().getDeclaredFields()) {
            if (Modifier.isPublic(f.getModifiers()) && !Modifier.isStatic(f.getModifiers())) {
                // The message is the field name, so a missing view points at its binding field.
                assertNotNull(f.getName(), f.get(binding));
            }
        }
    }

    @Test
    public void everyViewBindingLayoutBinds() throws Exception {
        SettingsFormBinding form = SettingsFormBinding.inflate(inflater, null, false);
        assertAllViewsBound(form);
        // The power-line frequency group holds the four radio buttons in order.
        assertEquals(4, form.radioGroup.getChildCount());
        assertSame(form.radioButton, form.radioGroup.getChildAt(0));
        assertSame(form.radioButton3, form.radioGroup.getChildAt(3));

        assertAllViewsBound(EditRegionBinding.bind(inflater.inflate(R.layout.edit_region, null, false)));
        assertAllViewsBound(ProgressBarBinding.bind(inflater.inflate(R.layout.progress_bar, null, false)));
        // The icon layout is checked only for iconView.
        assertNotNull(IconBinding.bind(inflater.inflate(R.layout.icon, null, false)).iconView);
    }
}
