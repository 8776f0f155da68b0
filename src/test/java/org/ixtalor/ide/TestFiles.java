/*
 * Test helper that backs IFile and IProject with dynamic proxies over a new temporary directory,
 * so plug-in code runs against real files without a workspace. Each proxy answers only the methods
 * named in its handler and throws UnsupportedOperationException with the method name for any other
 * call, so an unhandled call shows up by name. Text is written and read as UTF-8, and the proxies'
 * create and setContents copy their input stream into the real file.
 */
package org.ixtalor.ide;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * A project over a temporary folder, and its files, as the IFile and IProject calls of the
 * plug-in use them.
 */
public class TestFiles {
	public final File root;

	public TestFiles() throws Exception {
		// A new directory for each instance, so tests do not see each other's files.
		root = Files.createTempDirectory("ixtalor").toFile();
	}

	public IFile write(String name, String text) throws Exception {
		// Creates or overwrites the file, then returns a proxy for it.
		Files.write(new File(root, name).toPath(), text.getBytes("UTF-8"));
		return file(name);
	}

	public String read(String name) throws Exception {
		return new String(Files.readAllBytes(new File(root, name).toPath()), "UTF-8");
	}

	/**
	 * The project answers only getFile, resolving the path's text against root, e.g. getFile(new
	 * Path("main.evt")) gives the file main.evt under root.
	 */
	public IProject project() {
		return (IProject) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IProject.class }, (proxy, m, args) -> {
					if (m.getName().equals("getFile")) {
						return file(((IPath) args[0]).toString());
					}
					throw new UnsupportedOperationException(m.getName());
				});
	}

	public IFile file(final String name) {
		// The file need not exist; exists reports the real state at each call.
		final File file = new File(root, name);
		return (IFile) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] { IFile.class }, (proxy, m, args) -> {
					switch (m.getName()) {
					case "exists": return file.exists();
					case "getName": return file.getName();
					// Each call opens a new stream, which the caller must close.
					case "getContents": return new FileInputStream(file);
					case "getProjectRelativePath": return new Path(name);
					// Each call returns a new project proxy, not the same object.
					case "getProject": return project();
					// Nothing to refresh, because the proxy reads the real file on every call.
					case "refreshLocal": return null;
					case "create":
					case "setContents":
						// Both calls replace the file with the bytes of the stream passed as the
						// first argument.
						Files.write(file.toPath(), ((InputStream) args[0]).readAllBytes());
						return null;
					default: throw new UnsupportedOperationException(m.getName());
					}
				});
	}

	/**
	 * Wraps text as a UTF-8 stream for parsers and for IFile create or setContents.
	 */
	public static InputStream stream(String text) throws Exception {
		return new ByteArrayInputStream(text.getBytes("UTF-8"));
	}
}
