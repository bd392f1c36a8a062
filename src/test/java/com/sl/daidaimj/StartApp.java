/*
 * Starts whatever activity the manifest names as launcher, then optionally types a search word,
 * presses search and waits for the reply. It then prints each adapter row as its texts joined by "
 * | ".
 */
package com.sl.daidaimj;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sl.TestSupport;
import com.sl.zldaidaimj.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Not a test: starts the app as its launcher would and, given -Dsearch=WORD, searches for it and
 * prints each row that the list shows. Run only when named, as the README says.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp
{
	@Test
	public void start() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// resolveActivity gives the class name, loaded by reflection so no screen class is written
		// into the run.
		String name = app.getPackageManager().resolveActivity(launch, 0).activityInfo.name;
		Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launch)
				.setup().get();
		System.out.println("started " + name);
		String word = System.getProperty("search");
		// Without -Dsearch the run ends after starting the app.
		if (word == null)
			return;
		EditText edit = (EditText) activity.findViewById(R.id.edit_search);
		View button = activity.findViewById(R.id.imgv_search);
		edit.setText(word);
		button.performClick();
		TestSupport.waitFor(() -> button.isClickable());
		ListView list = (ListView) activity.findViewById(R.id.listv_search);
		ListAdapter adapter = list.getAdapter();
		// A screen that never set an adapter counts as zero rows.
		int n = adapter == null ? 0 : adapter.getCount();
		System.out.println(n + " rows for " + word);
		for (int i = 0; i < n; i++)
		{
			StringBuilder row = new StringBuilder();
			texts(adapter.getView(i, null, list), row);
			System.out.println(row);
		}
	}

	private static void texts(View v, StringBuilder row)
	{
		// Depth-first: each TextView's text is appended in layout order, with " | " before all but
		// the first; a name view then an author view give "name | 作者:x".
		if (v instanceof TextView)
			row.append(row.length() > 0 ? " | " : "").append(((TextView) v).getText());
		else if (v instanceof ViewGroup)
		{
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), row);
		}
	}
}
