/*
 * Reads, writes and deletes files under the app's internal files directory, with a fixed LDE
 * subfolder as the default location. One shared instance comes from getInstance and must be given
 * a Context through initialize before use, because initialize sets the folder paths that every
 * other path method builds on. readFile and writeFile use defaultFolderPath directly, while the
 * exists and delete helpers build their paths through resolveFile, so a name passed with the LDE
 * folder resolves to the same file either way. Failures are logged and reported as false or null
 * instead of being thrown.
 */
package com.sybetra.mtp;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

class FileStorage
{
    private static final String TAG = "k3";

    private static FileStorage instance;

    /**
     * Kept by initialize; deleteDatabase needs it and returns false while it is null.
     */
    private Context context;

    /**
     * defaultFolderPath is the LDE subfolder of folderPath, which is the files directory; both end
     * with a separator and stay null until initialize succeeds.
     */
    private String defaultFolderPath;
    private String folderPath;

    private FileStorage()
    {
        super();
    }

    /**
     * Lazily creates the single instance; being synchronized, concurrent first calls all get the
     * same object.
     */
    public static synchronized FileStorage getInstance()
    {
        if (instance == null)
        {
            instance = new FileStorage();
        }
        return instance;
    }

    /**
     * The delete listener is notified before anything is removed, whatever the outcome. A missing
     * folder counts as success. Only plain files directly inside are deleted, and the first failed
     * file delete returns false and leaves the rest in place. The final directory delete fails if
     * any subdirectory remains.
     */
    public boolean deleteFolder(String providerType)
    {
        MeaDeleteStorageDirectoryListener callback = StorageDeleteListenerHolder.getInstance().getListener();
        ProviderType type = ProviderType.fromString(providerType);
        StorageDirectoryNotifier.notifyStorageDirectoryDeleted(callback, type);

        File directoryPath = new File(this.folderPath + providerType);
        if (!directoryPath.exists() || !directoryPath.isDirectory())
        {
            return true;
        }

        // Delete files, if any
        File[] files = directoryPath.listFiles();
        for (File one : new ArrayList<>(Arrays.asList(files)))
        {
            if (one.isFile())
            {
                String fileToDelete = one.getName();
                boolean status = one.delete();

                if (!status)
                {
                    MtpLogger.logWithCode(TAG, 0x012E, "Failed to delete file.");
                    return false;
                }
            }
        }
        return directoryPath.delete();
    }

    /**
     * Returns false both when the file does not exist and when the delete fails.
     */
    public boolean deleteFile(String fileName, @Nullable String pathSuffix)
    {
        File file = resolveFile(fileName, pathSuffix);
        return file.exists() && file.delete();
    }

    public boolean deleteDatabase(String databaseName)
    {
        if (context != null)
        {
            String databasePath = context.getDatabasePath(databaseName).getPath();
            File dbFile = new File(databasePath);
            return dbFile.exists() && dbFile.delete();
        }
        else
        {
            return false;
        }
    }

    /**
     * Returns this for chaining after getInstance. If the files directory is unavailable, the
     * context is still kept but the folder paths keep their earlier values, which are null on a
     * first call.
     */
    public FileStorage initialize(Context context)
    {
        this.context = context;

        File fileDirectory = context.getFilesDir();
        if (fileDirectory == null)
        {
            MtpLogger.logWithCode(TAG, 0x012E, "Finding absolute path on filesystem directory failed.");
            return this;
        }

        String absPath = fileDirectory.getAbsolutePath();
        folderPath = absPath + File.separator;
        defaultFolderPath = folderPath + "LDE" + File.separator;
        return this;
    }

    /**
     * Overwrites any existing content, since the stream is opened without append, and a null
     * content leaves an empty file. The folder is created on first write through createFile.
     * Returns true only when the write, flush and close succeeded and the close in the cleanup
     * step did not fail either.
     */
    public boolean writeFile(String fileName, @Nullable byte[] content)
    {
        File file = new File(defaultFolderPath + fileName);

        FileOutputStream fos = null;
        boolean written = false;
        try
        {
            if (!file.exists())
            {
                file = createFile(fileName);
                if (file == null)
                {
                    MtpLogger.logWithCode(TAG, 0x012E, "Failed to create file.");
                    return false;
                }
            }

            fos = new FileOutputStream(file);
            if (content != null)
            {
                fos.write(content);
            }

            fos.flush();
            fos.close();
            written = true;
        }
        catch (IOException e)
        {
            MtpLogger.logThrowable(TAG, e, "Failed to read file.");
        }

        if (fos != null)
        {
            try
            {
                fos.close();
            }
            catch (IOException e)
            {
                MtpLogger.logThrowable(TAG, e, "Failed to close file InputStream. %s");
                return false;
            }
        }
        return written;
    }

    public boolean fileExists(String fileName, @Nullable String defaultFolder)
    {
        File file = resolveFile(fileName, defaultFolder);
        return file.exists();
    }

    @Nullable
    public byte[] readFile(String fileName)
    {
        File file = new File(defaultFolderPath + fileName);
        if (file.exists())
        {
            // The length is cast to int and the buffer is filled by a single read call; the method
            // returns null when the file is missing or an IOException occurs.
            int size = (int) file.length();
            byte[] bytes = new byte[size];
            try (BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file)))
            {
                buf.read(bytes, 0, bytes.length);
            }
            catch (IOException e)
            {
                MtpLogger.logThrowable(TAG, e, "Failed to read file.");
                bytes = null;
            }
            return bytes;
        }
        else
        {
            return null;
        }
    }

    public boolean deleteFromDefaultFolder(String fileName)
    {
        return deleteFile(fileName, "LDE");
    }

    public boolean fileExistsInDefaultFolder(String fileName)
    {
        return fileExists(fileName, "LDE");
    }

    public boolean deleteDefaultFolder()
    {
        return deleteFolder("LDE");
    }

    /**
     * A null folder puts the file directly under the files directory; otherwise the folder is
     * added as a subfolder, so LDE gives the same path as defaultFolderPath plus the name.
     */
    private File resolveFile(String fileName, @Nullable String defaultFolder)
    {
        String filePath;
        if (defaultFolder == null)
        {
            filePath = folderPath + fileName;
        }
        else
        {
            filePath = folderPath + defaultFolder + File.separator + fileName;
        }
        return new File(filePath);
    }

    /**
     * Only makes sure the default folder exists; the returned File is not created on disk here,
     * since the caller's FileOutputStream creates it. Returns null when the folder cannot be made.
     */
    @Nullable
    private File createFile(String fileName)
    {
        File directoryPath = new File(defaultFolderPath);
        if (!directoryPath.exists() && !directoryPath.mkdirs())
        {
            MtpLogger.logWithCode(TAG, 0x012E, "Failed to create directory.");
            return null;
        }
        return new File(directoryPath, fileName);
    }
}
