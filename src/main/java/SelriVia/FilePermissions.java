/*
 * Immutable set of five file permissions fixed at construction, each read back by its own method;
 * nothing here checks them against a file.
 */
package SelriVia;

/**
 * What may be done with a file.
 */
class FilePermissions {

	private final boolean read;
	private final boolean write;
	private final boolean delete;
	private final boolean list;
	private final boolean execute;

	/**
	 * The order of the five flags is read, write, delete, list, execute, and swapped arguments
	 * still compile.
	 */
	public FilePermissions(boolean read, boolean write, boolean delete, boolean list, boolean execute) {
		this.read = read;
		this.write = write;
		this.delete = delete;
		this.list = list;
		this.execute = execute;
	}

	public boolean canRead() {
		return this.read;
	}

	public boolean canWrite() {
		return this.write;
	}

	public boolean canDelete() {
		return this.delete;
	}

	public boolean canList() {
		return this.list;
	}

	public boolean canExecute() {
		return this.execute;
	}
}
