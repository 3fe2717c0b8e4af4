package com.almero.app.ZombieGate;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.res.AssetManager;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class ZDUtilsTest {

	@Rule
	public TemporaryFolder mCard = new TemporaryFolder();

	/** J15: the engine's folders are made on a mounted card, and nothing is done otherwise. */
	@Test
	public void unpackNeedsAMountedCardWithNoPlainFileInTheWay() throws IOException {
		AssetManager assets = RuntimeEnvironment.getApplication().getAssets();
		ShadowEnvironment.setExternalStorageDirectory(mCard.getRoot().toPath());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertThrows(IOException.class, () -> ZDUtils.unpackOnSdCard(assets));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File arGame = new File(mCard.getRoot(), "Irrlicht/ar_game");
		arGame.getParentFile().mkdirs();
		arGame.createNewFile();
		assertThrows(IOException.class, () -> ZDUtils.unpackOnSdCard(assets));

		arGame.delete();
		ZDUtils.unpackOnSdCard(assets);
		assertTrue(new File(mCard.getRoot(), "Irrlicht/ar_game/bg_meshes").isDirectory());
	}
}
