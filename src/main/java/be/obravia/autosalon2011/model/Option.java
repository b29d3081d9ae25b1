package be.obravia.autosalon2011.model;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Option object, contains the initialising data for this app
 */
public class Option {
	private int id;
	private int recordId = -1;
	private String optie;
	private String waarde;

	/**
	 * fromByteArray needs this constructor; it leaves optie and waarde null until they are set.
	 */
	public Option() {};
	
	public Option(String optie, String waarde) {
		this.optie = optie;
		this.waarde = waarde;
	}

	/**
	 * Obtain the byte array representation of this option
	 * 
	 * @return byte array representation of this option
	 */
	public byte[] toByteArray() throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);

		// waarde is written before optie, and fromByteArray reads them in the same order. Swapping
		// either side breaks stored records. Both must be non-null for writeUTF.
		dout.writeInt(id);
		dout.writeInt(recordId);
		dout.writeUTF(waarde);
		dout.writeUTF(optie);

		dout.close();
		bout.close();

		return bout.toByteArray();
	}

	/**
	 * Get the option object from an array of bytes (from the RMS)
	 * 
	 * @param data
	 *            The byte array.
	 * @return The option object
	 */
	public static Option fromByteArray(byte[] data) throws IOException {
		Option result = new Option();
		ByteArrayInputStream bin = new ByteArrayInputStream(data);
		DataInputStream din = new DataInputStream(bin);

		result.setId(din.readInt());
		result.setRecordId(din.readInt());
		result.setWaarde(din.readUTF());
		result.setOptie(din.readUTF());

		din.close();
		bin.close();

		return result;
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	public int getRecordId() {
		return recordId;
	}

	public void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public String getOptie() {
		return optie;
	}

	public void setOptie(String optie) {
		this.optie = optie;
	}

	public String getWaarde() {
		return waarde;
	}

	public void setWaarde(String waarde) {
		this.waarde = waarde;
	}
}
