/*
 * Starts the app's launcher activity as the home screen would, by resolving the MAIN/LAUNCHER
 * intent for this package rather than naming a class, so it always follows the manifest. It then
 * walks the visible view tree to print every non-empty text, and draws the decor view into a PNG
 * under target/. It asserts nothing; it fails only if a step throws.
 */
package com.valnevio;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: launches the manifest's launcher activity as Android's
 * launcher does, prints the texts its screen shows and saves a screenshot to target/.
 * Run it with: mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // get(0) takes the first match and throws when the manifest declares no launcher activity.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        launcher.setClassName(context, info.activityInfo.name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Class<? extends Activity> activityClass = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(activityClass, launcher).setup().visible().get();
        View root = activity.getWindow().getDecorView();

        System.out.println("Started " + info.activityInfo.name + "; the screen shows:");
        printTexts(root);

        // The bitmap takes the decor view's laid-out size; the native graphics mode set on the
        // class is what lets draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The path is relative to the working directory, and the stream cannot be opened if
        // target/ does not exist there.
        File png = new File("target/launch-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown())
            return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printTexts(((ViewGroup) view).getChildAt(i));
    }
}
