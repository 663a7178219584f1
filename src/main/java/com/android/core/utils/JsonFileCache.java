/*
 * Stores objects as JSON text in files at rootPath/subDirectory/fileName, with both path parts
 * supplied by a subclass. Saving serializes through JsonUtils and writes the text, creating the
 * directory first. Loading reads the file back and parses it into the requested class or type.
 * clear and getSize act on the whole root path, not just the subdirectory.
 */
package com.android.core.utils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.lang.reflect.Type;

public abstract class JsonFileCache {
	
	public abstract String getRootPath();

	public abstract String getSubDirectory();

	public <T> T loadObjectOfClass(String fileName, Class<T> clazz) {
		return readObjectFile(getSubDirectory(), fileName, clazz);
	}
	<T> T loadObject(String fileName, Type type) {
		if (StringUtils.isEmpty(fileName)) { return null; }

		return readObjectFileType(getSubDirectory(), fileName, type);
	}


	/**
	 * The path is always built from getSubDirectory(), so the subDirectory argument does not
	 * change which file is read. A null read gives null.
	 */
	public <T> T readObjectFile(String subDirectory,String fileName, Class<T> clazz) {
		String s = FileUtils.readFile(getRootPath() + "/" + getSubDirectory() + "/" + fileName);
		if (s != null) { return JsonUtils.getInstance().fromJson(s, clazz); }
		return null;
	}

	//是否存在指定文件
	public boolean fileExists(String path){
		return FileUtils.isFileExist(getRootPath() + "/" + getSubDirectory() + "/" + path);
	}

	public <T> T readObjectFileType(String subDirectory, String fileName, Type type) {
		String jsonString = FileUtils.readFile(getRootPath() + "/" + getSubDirectory() + "/" + fileName);

        Logger.debug("jsonString"+fileName+jsonString);
		// Empty content or an empty JSON array gives null, not an empty collection.
		if (!StringUtils.isEmpty(jsonString) && !"[]".equals(jsonString)) { return JsonUtils.getInstance().fromJson(jsonString, type); }
		return null;
	}

	
	public void saveObject(Object object, String name) {
		if (!StringUtils.isEmpty(name)) {
			String jsonString = JsonUtils.getInstance().toJson(object);

			writeString(jsonString, name);
		}
	}

	public void writeString(String jsonString, String fileName) {
		String path = getRootPath() + "/" + getSubDirectory();

		// Creating the directory first lets the first save into a new cache succeed.
		FileUtils.makeDirs(path);

		try {
			FileUtils.writeFile(path + "/" + fileName, jsonString);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void deleteFile(String fileName) {
		String filePath = getRootPath() + "/" + getSubDirectory() + "/" + fileName;

		FileUtils.deleteFile(filePath);
	}


	public void clear() {
		FileUtils.deleteFile(getRootPath());
	}


	public String getSize() {
		try {
			return FileUtils.formatFileSize(FileUtils.getFolderSize(new File(getRootPath()), (FileFilter) null));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure reports a size of "0".
			return "0";
		}
	}

}
