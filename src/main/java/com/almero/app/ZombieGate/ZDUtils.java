/*
 * Copies three asset folders onto external storage, mirroring Irrlicht, Irrlicht/ar_game and
 * Irrlicht/ar_game/bg_meshes under the storage root. It throws IOException when storage is not
 * mounted or when any of the three paths exists as a non-directory, and otherwise creates the
 * missing folders before copying. Each folder is copied by a separate loop that skips the name of
 * its child folder, and files already present under the same name are overwritten.
 */
package com.almero.app.ZombieGate;

import android.content.res.AssetManager;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZDUtils {

    public static void unpackOnSdCard(AssetManager am) throws IOException {

        // compareTo returns zero only for an exact match with MEDIA_MOUNTED, so read-only or
        // unmounted storage is rejected.
        if (Environment.getExternalStorageState().compareTo(Environment.MEDIA_MOUNTED) != 0)
            throw new IOException("SD Card not available");

        final File fSdcard = Environment.getExternalStorageDirectory();
        final File fSdCardAsb = fSdcard.getAbsoluteFile();
        final String dIrrlicht  = "/Irrlicht";
        // The paths nest, so dBgMeshes is "/Irrlicht/ar_game/bg_meshes"; each string serves as the
        // suffix of the storage path and, with its first character removed, as the asset path.
        final String dArGame = dIrrlicht + "/ar_game";
        final String dBgMeshes = dArGame + "/bg_meshes";
        final File fIrrlicht = new File(fSdCardAsb + dIrrlicht);
        final File fArGame = new File(fSdCardAsb + dArGame);
        final File fBgMeshes = new File(fSdCardAsb + dBgMeshes);

        if (fIrrlicht.exists() && !fIrrlicht.isDirectory())
            throw new IOException("Irrlicht exists and is not a directory on SD Card");

        // If mkdirs cannot create the folder, the first FileOutputStream into it throws
        // FileNotFoundException, which is an IOException.
        if(!fIrrlicht.exists()) fIrrlicht.mkdirs();

        if (fArGame.exists() && !fArGame.isDirectory())
            throw new IOException("Irrlicht exists and is not a directory on SD Card");

        if(!fArGame.exists()) fArGame.mkdirs();

        if (fBgMeshes.exists() && !fBgMeshes.isDirectory())
            throw new IOException("Irrlicht exists and is not a directory on SD Card");

        if(!fBgMeshes.exists()) fBgMeshes.mkdirs();

        // Directories are made first because FileOutputStream needs the parent to exist.
        // Asset paths have no leading slash; each subfolder is copied by its own loop below.
        // Each file's streams are closed even when a read or write fails.
        for (String sIrrlichtFile: am.list(dIrrlicht.substring(1))) {
            // AssetManager.list returns subfolders alongside files, so the child folder is skipped
            // here rather than opened as a stream, and it is copied by the next loop.
            if (sIrrlichtFile.equals("ar_game")) continue;
            InputStream in=am.open(dIrrlicht.substring(1) + "/" + sIrrlichtFile);
            OutputStream out = null;
            try {
                out = new FileOutputStream(fSdCardAsb + dIrrlicht + "/" + sIrrlichtFile);
                byte[] buf=new byte[4096];
                for (;;) {
                    int bytes_read = in.read(buf);
                    // read returns -1 at end of stream; with a 4096-byte buffer a 10000-byte asset
                    // is written as 4096, 4096 and 1808 bytes.
                    if (bytes_read <= 0) break;
                    out.write(buf,0,bytes_read);
                }
                out.flush();
            } finally {
                if (out != null) out.close();
                in.close();
            }
        }

        for (String sArGameFile: am.list(dArGame.substring(1))) {
            // Same skip as above, here for the bg_meshes subfolder.
            if (sArGameFile.equals("bg_meshes")) continue;
            InputStream in=am.open(dArGame.substring(1) + "/" + sArGameFile);
            OutputStream out = null;
            try {
                out = new FileOutputStream(fSdCardAsb + dArGame + "/" + sArGameFile);
                byte[] buf=new byte[4096];
                for (;;) {
                    int bytes_read = in.read(buf);
                    if (bytes_read <= 0) break;
                    out.write(buf,0,bytes_read);
                }
                out.flush();
            } finally {
                if (out != null) out.close();
                in.close();
            }
        }

        // bg_meshes is the deepest level, so every listed entry is treated as a file.
        for (String sBgMeshesFile: am.list(dBgMeshes.substring(1))) {
            InputStream in=am.open(dBgMeshes.substring(1) + "/" + sBgMeshesFile);
            OutputStream out = null;
            try {
                out = new FileOutputStream(fSdCardAsb + dBgMeshes + "/" + sBgMeshesFile);
                byte[] buf=new byte[4096];
                for (;;) {
                    int bytes_read = in.read(buf);
                    if (bytes_read <= 0) break;
                    out.write(buf,0,bytes_read);
                }
                out.flush();
            } finally {
                if (out != null) out.close();
                in.close();
            }
        }
    }
}
