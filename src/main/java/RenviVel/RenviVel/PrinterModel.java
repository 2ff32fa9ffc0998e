/*
 * Declares four constants whose ordinals run from 0 to 3 in declaration order.
 */
package RenviVel.RenviVel;

enum PrinterModel {
	D20,
	T10,
	KP50,
	D10
}
