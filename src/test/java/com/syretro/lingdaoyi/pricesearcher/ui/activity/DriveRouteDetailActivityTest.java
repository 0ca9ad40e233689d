/*
 * Builds a DrivePath by hand and checks that DriveRouteDetailActivity shows its title, a summary
 * line of duration and distance, and a step list framed by a start row and an end row. The test
 * runs with a plain Application, so the app's own application class is not created.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.syretro.lingdaoyi.pricesearcher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/** The drive route screen lists the steps of the DrivePath it is given. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DriveRouteDetailActivityTest {

    /**
     * Sets only the instruction and the action; the list rows checked below read the instruction.
     */
    private static DriveStep step(String instruction, String action) {
        DriveStep step = new DriveStep();
        step.setInstruction(instruction);
        step.setAction(action);
        return step;
    }

    /**
     * Asks the adapter for a fresh row view with no convertView and reads its bus_line_name text,
     * so rows are checked without laying the ListView out.
     */
    private static String rowText(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.bus_line_name)).getText().toString();
    }

    @Test
    public void listsTheDriveStepsOfTheGivenPath() {
        DrivePath path = new DrivePath();
        path.setDuration(900);
        path.setDistance(2500);
        path.setSteps(Arrays.asList(step("沿学院路向北行驶300米", "直行"), step("左转进入西直门外大街", "左转")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriveRouteDetailActivity.class)
                .putExtra("drive_path", path);

        Activity activity = Robolectric.buildActivity(DriveRouteDetailActivity.class, intent).setup().get();

        assertEquals("驾车路线详情", ((TextView) activity.findViewById(R.id.title_center)).getText().toString());
        // 900 seconds is 15 minutes and 2500 metres is 2.5 km, which gives the expected summary.
        assertEquals("15分钟(2.5公里)", ((TextView) activity.findViewById(R.id.firstline)).getText().toString());
        ListView list = activity.findViewById(R.id.bus_segment_list);
        // The two steps plus the 出发 and 到达终点 rows make four.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("出发", rowText(list, 0));
        assertEquals("沿学院路向北行驶300米", rowText(list, 1));
        assertEquals("左转进入西直门外大街", rowText(list, 2));
        assertEquals("到达终点", rowText(list, 3));
    }
}
