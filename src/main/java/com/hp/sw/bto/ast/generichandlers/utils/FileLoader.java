package com.hp.sw.bto.ast.generichandlers.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * Opens configuration files from the file system or, failing that, from the class path.
 */
public class FileLoader {

	/**
	 * @param path a file path, or the name of a class path resource
	 * @return the opened stream; the caller closes it
	 * @throws FileNotFoundException if neither a file nor a resource has that name
	 */
	public static InputStream loadFileAsStream(String path) throws FileNotFoundException {
		// isFile is false for a directory, so a directory path falls through to the class path.
		if (new File(path).isFile()) {
			return new FileInputStream(path);
		}
		// Resolved from the class path root by the class loader, so the name takes no leading
		// slash.
		InputStream ret = FileLoader.class.getClassLoader().getResourceAsStream(path);
		if (ret == null) {
			throw new FileNotFoundException("Neither a file nor a class path resource: [" + path + "].");
		}
		return ret;
	}
}
