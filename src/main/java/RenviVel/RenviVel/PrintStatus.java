/*
 * Enumerates eleven status values, with UNSET_INIT declared first at ordinal zero.
 */
package RenviVel.RenviVel;

enum PrintStatus {
	UNSET_INIT,
	OK,
	FOUND_NO_BTADAPTER,
	BT_UNENABLE,
	FOUND_NO_PRINTER,
	PRINT_CONTENT_ISNULL,
	CONNET_PRINTER_FAILD,
	PRINT_LABEL_FAILD,
	LABEL_TYPE_ERROR,
	TASK_INFORMATION_ERROR,
	KM_PRINTER_UNINSTALLED
}
