/*
 * Checks the consumer home for a member without super membership and for one who buys it. Without
 * it, the package time is invisible, and the agent-brands entry shows a refusal dialog whose
 * confirmation starts PackageDetailActivity. After buying super membership with SVI through
 * PackageDetailActivityTest.buyWith, a relaunched home shows the end date and the same entry
 * starts RepresentedProductActivity. The last test checks which screen each entry starts, and
 * whether it starts that screen for a result.
 */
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
        // The dialog text is also the failure message, so a failing run shows what the dialog
        // said.
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("抱歉，您还不是超级会员"));
        PointsHost.dialog().findViewById(R.id.confirm_tv).performClick();
        assertEquals(PackageDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aMemberWhoBuysTheSuperMembershipForSviThenOpensTheAgentBrandsAndSeesItsEnd() throws Exception {
        AppHost.start();
        AppHost.loggedIn("13911112222", "654321");
        Activity screen = AppHost.launch(ConsumerActivity.class);
        AppHost.settle();
        screen.findViewById(R.id.super_member_rl).performClick();
        Activity buy = AppHost.next();
        AppHost.settle();
        PackageDetailActivityTest.buyWith(buy, "SVI兑换");
        // The purchase needs this confirmation before the success dialog appears.
        MerchantScreens.dialog().findViewById(R.id.confirm_tv).performClick();
        AppHost.settle();
        assertTrue(PointsHost.dialogText(), PointsHost.dialogText().contains("兑换成功"));

        // The home is launched anew so that it is read after the purchase.
        Activity again = AppHost.launch(ConsumerActivity.class);
        AppHost.settle();
        // The end date is the date 365 days on, as PackageDetailActivityTest.day formats it,
        // followed by the expiry word.
        assertEquals(PackageDetailActivityTest.day(365) + "到期", AccountHost.text(again, R.id.my_package_time));
        again.findViewById(R.id.had_agent_rl).performClick();
        assertEquals(RepresentedProductActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void entriesOpenMembershipAndPackages() throws Exception {
        AppHost.loggedIn();
        Activity screen = AppHost.launch(ConsumerActivity.class);
        AppHost.settle();
        screen.findViewById(R.id.super_member_rl).performClick();
        // Super membership and my package are started for a result and super package plainly, so
        // each check reads the matching recorder.
        assertEquals(PackageDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.my_package_rl).performClick();
        assertEquals(MyPackageOneActivity.class.getName(), shadowOf(screen).getNextStartedActivityForResult().intent.getComponent().getClassName());
        screen.findViewById(R.id.super_package_rl).performClick();
        assertEquals(SuperPackageActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
