/*
 * Checks unpackOnSdCard against a small APK of engine assets. The call must throw when the card is
 * not mounted or when a plain file sits where a folder goes. Otherwise it must copy each asset
 * below the card root with its bytes intact.
 */
package com.almero.app.ZombieGate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.res.AssetManager;
import android.os.Environment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZDUtilsTest {

	@Rule
	public TemporaryFolder mCard = new TemporaryFolder();

	/** The engine's files are copied to a mounted card, and nothing is done otherwise. */
	@Test
	public void unpackCopiesEachFolderToAMountedCardWithNoPlainFileInTheWay() throws IOException {
		String[] files = { "Irrlicht/engine.cfg", "Irrlicht/ar_game/scene.irr", "Irrlicht/ar_game/bg_meshes/wall.obj" };
		File apk = mCard.newFile("engine.apk");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
			for (String file : files) {
				zip.putNextEntry(new ZipEntry("assets/" + file));
				// Each entry holds its own path as content, so the read-back below compares
				// against the path string.
				zip.write(file.getBytes());
			}
		}
		// An AssetManager built on the zip's path gives the copy these three assets under
		// Irrlicht.
		AssetManager assets = new AssetManager();
		assets.addAssetPath(apk.getPath());
		ShadowEnvironment.setExternalStorageDirectory(mCard.getRoot().toPath());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertThrows(IOException.class, () -> ZDUtils.unpackOnSdCard(assets));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File arGame = new File(mCard.getRoot(), "Irrlicht/ar_game");
		arGame.getParentFile().mkdirs();
		// A plain file named like the ar_game folder blocks the copy, which must then throw.
		arGame.createNewFile();
		assertThrows(IOException.class, () -> ZDUtils.unpackOnSdCard(assets));

		arGame.delete();
		ZDUtils.unpackOnSdCard(assets);
		for (String file : files) {
			// Each file is read from the card root without the assets/ prefix, for example
			// Irrlicht/engine.cfg.
			assertEquals(file, new String(Files.readAllBytes(new File(mCard.getRoot(), file).toPath())));
		}
	}
}
