/*
 * Inflates every layout the app itself defines inside an AppCompatActivity and fails with one line
 * per layout that threw. It reads the layout ids from R.layout by reflection and keeps only names
 * that have an XML file under src/main/res/layout, so layouts merged in from libraries are
 * skipped. For each layout it reads the root tag first to decide whether the layout can stand
 * alone. A success count also proves that every file in that folder was reached.
 */
package com.syretro.lingdaoyi.pricesearcher;

import static org.junit.Assert.assertEquals;

import android.content.res.XmlResourceParser;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    /** Every layout of the app (R.layout, less the libraries' own) inflates in the app's theme. */
    @Test
    public void everyLayoutInflates() throws Exception {
        // A real AppCompatActivity gives the inflater that activity's theme, so layouts that use
        // AppCompat attributes can resolve them.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        LayoutInflater inflater = activity.getLayoutInflater();
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            // Both paths are relative to the working directory, so the test must run from the
            // module root; from anywhere else, File.list() at the end returns null.
            if (!new File("src/main/res/layout", field.getName() + ".xml").isFile()) {
                continue;
            }
            // getInt(null) reads the value of a static field, which here is the layout's resource
            // id.
            int id = field.getInt(null);
            XmlResourceParser parser = activity.getResources().getLayout(id);
            // The loop skips START_DOCUMENT and anything else before the root element, so
            // getName() then returns the root tag.
            while (parser.next() != XmlPullParser.START_TAG) {
            }
            try {
                // A <merge> root needs a parent to take its children.
                inflater.inflate(id, new FrameLayout(activity), "merge".equals(parser.getName()));
                inflated++;
            } catch (RuntimeException e) {
                // Failures are collected instead of thrown, so a single run reports every broken
                // layout as "name: exception".
                failures.add(field.getName() + ": " + e);
            }
        }
        // Comparing against "" makes a failure message print the whole list of failures.
        assertEquals("", String.join("\n", failures));
        // Suppose the folder holds 40 entries and 39 of them inflated: the counts differ and the
        // test fails, even though no inflation threw.
        assertEquals(new File("src/main/res/layout").list().length, inflated);
    }
}
