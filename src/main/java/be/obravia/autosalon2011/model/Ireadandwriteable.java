package be.obravia.autosalon2011.model;

import java.io.IOException;

/**
 * This interface makes sure the relevant objects can be persisted in the RMS,
 * and therefore must be able to be returned as an array of bytes
 * (@see Ireadandwriteable.{@link #toByteArray()}) , and be constructed
 * from an array of bytes retrieved from the RMS (@see
 * Ireadandwriteable.{@link #fromByteArray(byte[])}).
 * 
 * 
 */
public interface Ireadandwriteable
{
	/**
	 * Get the Data_object object from an array of bytes (from the RMS)
	 * @param	data	The byte array.
	 * @return	The Data_object object
	 */
	public	Data_object fromByteArray( byte[] data );

	/**
	 * Obtain the byte array representation of this data_object subclass
	 * 
	 * @return byte array representation of this object 
	 */
	public	byte[] toByteArray() throws IOException;
}
