// Stand-in for Unity's com.unity3d.player.UnityPlayerActivity (the engine is not part of this program):
// a plain Activity with no Unity view, which the game's Basic extends.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
