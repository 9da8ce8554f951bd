package gr.zallatro.rtpulse;

import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Every layout inflates, through its binding class where it has one (so an id or a view type that
 *  the binding expects and the layout lacks fails). The activity_main chain, which hosts the
 *  navigation graph, inflates in the sign-in test. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = activity.getLayoutInflater();
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            if (name.equals("activity_main") || name.equals("app_bar_main") || name.equals("content_main")) continue;
            StringBuilder binding = new StringBuilder("gr.zallatro.rtpulse.databinding.");
            for (String part : name.split("_")) binding.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            Object view;
            try {
                Class<?> type = Class.forName(binding.append("Binding").toString());
                view = type.getMethod("inflate", LayoutInflater.class, android.view.ViewGroup.class, boolean.class)
                        .invoke(null, inflater, new FrameLayout(activity), false);
            } catch (ClassNotFoundException e) {
                view = inflater.inflate(field.getInt(null), new FrameLayout(activity), false);
            }
            assertNotNull(name, view);
        }
    }
}
