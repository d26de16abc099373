package SelriVia;

/**
 * Permission with a physical or virtual named path.
 */
class NamedPermission extends PermissionBase {

	private String name;
	private FilePermissions descriptor;

	/**
	 * Constructs a named permission with a physical or logical name and
	 * permission descriptor.
	 * 
	 * @param name
	 *            The physical or logical name.
	 * @param descriptor
	 *            The permission descriptor.
	 */
	public NamedPermission(String name, FilePermissions descriptor) {
		// The descriptor is kept by reference, and every can* check reads it at call time.
		this.name = name;
		this.descriptor = descriptor;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public boolean canRead() {
		return this.descriptor.canRead();
	}

	@Override
	public boolean canWrite() {
		return this.descriptor.canWrite();
	}

	@Override
	public boolean canDelete() {
		return this.descriptor.canDelete();
	}

	@Override
	public boolean canList() {
		return this.descriptor.canList();
	}

	@Override
	public boolean canExecute() {
		return this.descriptor.canExecute();
	}

	@Override
	public FilePermissions getPermissions() {
		return this.descriptor;
	}

	@Override
	public PermissionBase copy() {
		// The copy keeps the name and shares the same descriptor object.
		return new NamedPermission(this.name, this.descriptor);
	}
}
