/*
 * Declares what a permission on a path reports: a name, five yes-or-no rights, its FilePermissions
 * and a copy of itself.
 */
package SelriVia;

/**
 * A permission on a path.
 */
abstract class PermissionBase {

	public abstract String getName();

	public abstract boolean canRead();

	public abstract boolean canWrite();

	public abstract boolean canDelete();

	public abstract boolean canList();

	public abstract boolean canExecute();

	public abstract FilePermissions getPermissions();

	public abstract PermissionBase copy();
}
