/*
 * Checks the shared ActivityStack singleton. Activities pushed through addActivity and through
 * register are tracked together. removeActivity with a class finishes each tracked instance of
 * that class and leaves other activities running. unregister and popActivity finish the activity
 * they are given, whether or not it was tracked.
 */
package com.android.lzd.puzzle.settings;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.core.ui.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    @Test
    public void goingHomeFinishesEveryStackedScreenOfAClass() {
        Activity first = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Activity second = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // other is a plain Activity rather than a BaseActivity, so the class match in
        // removeActivity must leave it running.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        // The stack is a process-wide singleton, so what is added here stays in it for any later
        // test in the same run.
        ActivityStack.getInstance().addActivity(first);
        ActivityStack.getInstance().register(second);
        ActivityStack.getInstance().addActivity(other);

        ActivityStack.getInstance().removeActivity(BaseActivity.class);
        assertTrue(first.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(other.isFinishing());

        // Back on a screen that was never stacked, or through unregister, still closes it.
        ActivityStack.getInstance().unregister(other);
        assertTrue(other.isFinishing());
        Activity unstacked = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityStack.getInstance().popActivity(unstacked);
        assertTrue(unstacked.isFinishing());
    }
}
