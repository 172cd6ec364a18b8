/*
 * Unpacks a downloaded addon archive into the game's worlds folder on external storage. It
 * recreates the archive's folder layout there and reports only success or failure.
 */
package com.belvarel.maps.Helpers;

import android.os.Environment;

import com.belvarel.maps.CatalogApplication;
import com.belvarel.maps.Models.ListItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class FileHelper {
    /**
     * Extracts a downloaded archive into the game's worlds folder; false on any failure.
     */
    public static boolean unzip(ListItem.Addon.File file) {
        File worlds = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/minecraftWorlds");

        try (ZipFile zip = new ZipFile(file.path)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File target = new File(worlds, entry.getName());

                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }

                // An archive need not list a directory entry before the files inside it, so each
                // file's parent folders are created before writing.
                target.getParentFile().mkdirs();

                // Each entry is copied in 8 KB chunks, and both streams close before the next
                // entry opens.
                try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int count;

                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }

            return true;
        } catch (Exception e) {
            // A file that is not a zip archive, or any failed read or write, is logged and gives
            // false. Entries extracted before the failure stay where they are.
            CatalogApplication.log("unzip", e.toString());
            return false;
        }
    }
}
