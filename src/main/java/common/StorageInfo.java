/*
 * Plain holder of available and total external and internal storage sizes.
 */
package common;

public class StorageInfo {
	long avaiExterMemSize;
	long totlExterMemSize;
	long avaiInterMemSize;
	long totlInterMemSize;
}
