package com.zaltatia.yjy.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.zaltatia.yjy.ui.AppHost;
import com.zaltatia.yjy.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The consumer home: super membership, packages, and the agent brands a super member may see. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerActivityTest {

    @Test
    public void aMemberWhoIsNotSuperIsOfferedMembershipInsteadOfAgentBrands() throws Exception {
        AppHost.loggedIn();
        Activity screen = AppHost.launch(ConsumerActivity.class);
        AppHost.settle();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.my_package_time).getVisibility());
        screen.findViewById(R.id.had_agent_rl).performClick();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("抱歉，您还不是超级会员"));
        PointsHost.dialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(PackageDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entriesOpenMembershipAndPackages() throws Exception {
        AppHost.loggedIn();
        Activity screen = AppHost.launch(ConsumerActivity.class);
        AppHost.settle();
        screen.findViewById(R.id.super_member_rl).performClick();
        assertEquals(PackageDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.my_package_rl).performClick();
        assertEquals(MyPackageOneActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.super_package_rl).performClick();
        assertEquals(SuperPackageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
