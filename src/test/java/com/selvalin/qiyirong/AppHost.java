package com.selvalin.qiyirong;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvalin.qiyirong.control.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's host here: starts the stub server, launches the manifest's launcher activity through
 * the Application as a phone would, follows the screens it opens to the main screen, prints the
 * texts shown there and writes a screenshot to target/main-screen.png. Run by the README's start
 * command; not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppHost {

	@Test
	public void start() throws Exception {
		App.startServer();
		try {
			Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
			// Follow each screen that the current one starts, until the main screen is up.
			while (!screen.getClass().getSimpleName().equals("MainActivity")) {
				screen = App.next(screen);
				System.out.println("-> " + screen.getClass().getName());
				if (screen.getClass().getSimpleName().equals("WellcomeActivity")) {
					screen.findViewById(R.id.image_intent).performClick();
				}
			}
			App.settle(3000);
			View root = screen.getWindow().getDecorView();
			print(root);
			Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			File file = new File("target/main-screen.png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: " + file.getAbsolutePath());
		} finally {
			App.stopServer();
		}
	}

	private static void print(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
