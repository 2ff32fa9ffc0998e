/*
 * Holds an immutable name and address pair; the RenviVelManager argument is not stored.
 */
package RenviVel.RenviVel;

final class PrinterInfo2 {
	final String name;
	final String address;

	public PrinterInfo2(RenviVelManager printer, String name,
			String address) {
		this.name = new String(name);
		this.address = new String(address);
	}
}
