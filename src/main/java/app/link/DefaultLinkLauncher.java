/*
 * Navigates through VipPayConfig's route builder with origin link_member and function type edit,
 * starting from the given context.
 */
package app.link;

import android.content.Context;

import app.comment.VipPayConfig;

public class DefaultLinkLauncher implements LinkLauncher {

    @Override
    public void launch(Context context) {
        new VipPayConfig.VipRouteBuilder()
            .withOrigin("link_member")
            .withFuncType("edit")
            .navigate(context);
    }
}
