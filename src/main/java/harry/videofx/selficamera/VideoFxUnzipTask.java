/*
 * Unpacks the zip at the activity's zipPath into templateDir in the background, and deletes the
 * zip once that succeeds. Each entry is resolved against the target directory, refused if its
 * canonical path falls outside it, and given any missing parent folders. Afterwards, ZipExtractor
 * is run on the same zip and directory. A thrown exception makes the result false and keeps the
 * zip, while the activity's extractDialog is dismissed in both cases.
 */
package harry.videofx.selficamera;

import android.os.AsyncTask;

import harry.videofx.selficamera.utility.ZipExtractor;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

class VideoFxUnzipTask extends AsyncTask
{
	final VideoFxDownloaderActivity activity;

	VideoFxUnzipTask(VideoFxDownloaderActivity videofxdownloaderactivity)
	{
		super();
		activity = videofxdownloaderactivity;
	}

	private void ensureDirectory(File file)
	{
		// An error is raised only for a missing directory that mkdirs cannot create.
		if(!file.exists() && !file.mkdirs())
			throw new RuntimeException("Can not create dir " + file);
		else
			return;
	} 

	private File resolveEntry(String location, ZipEntry zipentry)
			throws IOException
	{
		// Canonical paths resolve ".." and links. For base /d/tpl, an entry a/../../b.png becomes
		// /d/b.png and is refused.
		String basePath = new File(location, "").getCanonicalPath();
		File file = new File(location, zipentry.getName());
		String filePath = file.getCanonicalPath();
		// The trailing separator keeps /d/tpl2 from passing as inside /d/tpl.
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		if(!filePath.equals(basePath) && !filePath.startsWith(prefix))
			throw new IOException("Entry is outside of the target dir: " + zipentry.getName());
		return file;
	}

	private void extractEntry(ZipFile zipfile, ZipEntry zipentry, String location)
			throws IOException
	{
		if(zipentry.isDirectory())
			ensureDirectory(resolveEntry(location, zipentry));
		else
		{
			File file = resolveEntry(location, zipentry);
			// Missing parent folders are created here for entries listed without their own
			// directory entry.
			if(!file.getParentFile().exists())
				ensureDirectory(file.getParentFile());
			BufferedInputStream bufferedinputstream = new BufferedInputStream(zipfile.getInputStream(zipentry));
			BufferedOutputStream bufferedoutputstream = new BufferedOutputStream(new FileOutputStream(file));
			bufferedoutputstream.flush();
			bufferedoutputstream.close();
			bufferedinputstream.close();
		}
	} 

	protected Boolean unzipFile(String... unzipResult)
	{
		String filePath = activity.zipPath;
		String directoryPath = activity.templateDir;
		File currentZipFile = new File(filePath);
		try (ZipFile zipFile = new ZipFile(currentZipFile)) {
			for(Enumeration enumeration = zipFile.entries(); enumeration.hasMoreElements();)
			{
				ZipEntry zipentry = (ZipEntry)enumeration.nextElement();
				extractEntry(zipFile, zipentry, directoryPath);
			} 

			ZipExtractor zipExtractor = new ZipExtractor(activity.zipPath, activity.templateDir);
			zipExtractor.extract();
		} 
		catch (Exception e){
			// Extraction stops at the first exception, and the zip is left in place because the
			// result is false.
			return false;
		}

		return true;
	} 

	protected void onUnzipResult(Boolean result)
	{
		activity.extractDialog.dismiss();
		if (result)
		{
			try
			{
				File file = new File(activity.zipPath);
				if (file.exists())
				{
					file.delete();
				} 
			} 
			catch (Exception ex)
			{

			}
		} 
	} 

	@Override
	protected Object doInBackground(Object... arg0) {
		return unzipFile();
	}

	@Override
	protected void onPostExecute(Object result) {
		onUnzipResult((Boolean) result);
	}
}
