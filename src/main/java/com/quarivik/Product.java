/*
 * Native handle for one device being fitted, created by ProductDefinition.createProduct. Many
 * operations come in two forms: a single call such as initializeDevice, and a begin* call that
 * returns an AsyncResult. That AsyncResult is handed to the matching end* call to collect the
 * outcome, as with beginInitializeDevice and endInitializeDevice. Parameters are reached through
 * getMemories or getSystemMemory, which lead to ParameterList and then Parameter handles.
 * readParameters, writeParameters and the memory-switching calls take a ParameterSpace to select
 * the memory. close calls the private native deInit.
 */
package com.quarivik;

public class Product implements AutoCloseable {

	static {
		System.loadLibrary("SDJava");
	}

	/**
	 * Set once by the private constructor and never read by Java code in this class, so it is
	 * there for the native methods.
	 */
	private long _peer;

	private Product(long peer) {
		this._peer = peer;
	}

	private native void deInit();

	public native AsyncResult beginCloseDevice();

	public native AsyncResult beginConfigureDevice();

	public native AsyncResult beginGenerateLog(LogType logType);

	public native AsyncResult beginInitializeDevice(CommunicationAdaptor commAdaptor);

	/**
	 * The three flags are passed to native code in the same order as in the single-call
	 * loadParamFile.
	 */
	public native AsyncResult beginLoadParamFile(String fileName, boolean validateOnly, boolean ignoreMem,
			boolean updateDevice);

	public native AsyncResult beginMuteDevice(boolean mute);

	/**
	 * Only the range is given here; endReadManufacturerData later takes this AsyncResult together
	 * with a count and a destination array.
	 */
	public native AsyncResult beginReadManufacturerData(int offset, int byteCount);

	public native AsyncResult beginReadParameters(ParameterSpace mem);

	public native AsyncResult beginReadVoiceAlertHashes(int startHashIndex);

	public native AsyncResult beginReadVoiceAlertsTotalMemory();

	public native AsyncResult beginReadVoiceAlertsUsedMemory();

	public native AsyncResult beginResetDevice();

	public native AsyncResult beginRunChirpTool();

	/**
	 * byteCount is passed separately from manData, so the range written is given by offset and
	 * byteCount.
	 */
	public native AsyncResult beginWriteManufacturerData(int offset, int byteCount, byte[] manData);

	public native AsyncResult beginWriteParameters(ParameterSpace mem);

	public native AsyncResult beginWriteVoiceAlert(int alertNumber, byte[] preCompressedWAVData);

	@Override
	public void close() {
		this.deInit();
	}

	public native void closeDevice();

	public native void configureDevice();

	public native void enableAirplaneMode();

	/**
	 * Each end* method takes the AsyncResult from its own begin* counterpart; this one returns the
	 * log text for beginGenerateLog.
	 */
	public native String endGenerateLog(AsyncResult ar);

	public native boolean endInitializeDevice(AsyncResult ar);

	/**
	 * The byte count and destination array are supplied here together with the AsyncResult from
	 * beginReadManufacturerData.
	 */
	public native void endReadManufacturerData(AsyncResult ar, int byteCountOut, byte[] manData);

	/**
	 * The AsyncResult comes from beginReadVoiceAlertHashes, and the hash array's length travels as
	 * a separate argument.
	 */
	public native void endReadVoiceAlertHashes(AsyncResult ar, int hashesOutLen, byte[] hashesOut);

	public native int endReadVoiceAlertsTotalMemory(AsyncResult ar);

	public native int endReadVoiceAlertsUsedMemory(AsyncResult ar);

	public native String generateLog(LogType logType);

	public native int getAlertsCount();

	public native double getBatteryAverageVoltage();

	public native ChirpToolResultList getChirpToolFrequencyResponse();

	public native ChirpToolResultList getChirpToolImpulseResponse();

	public native ChirpToolStatusType getChirpToolStatus();

	public native ParameterSpace getCurrentMemory();

	public native TransducerModel getDefaultTransducerModel(TransducerPort transducerPort);

	public native ProductDefinition getDefinition();

	public native String getDeviceMACAddress();

	public native int getEar();

	public native GraphDefinitionList getGraphs();

	public native InputSignalType getInputSignal();

	public native LiveDisplayList getLiveDisplays();

	public native ParameterMemoryList getMemories();

	public native double getRMSLevel();

	public native int getSampleRate();

	public native ParameterMemory getSystemMemory();

	public native TransducerModel getTransducerModel(TransducerPort transducerPort);

	public native boolean initializeDevice(CommunicationAdaptor commAdaptor);

	public native boolean isClippingIndicator();

	public native boolean isMuted();

	public native boolean isRebooted();

	public native void loadParamFile(String fileName, boolean validateOnly, boolean ignoreMem, boolean updateDevice);

	public native void muteDevice(boolean mute);

	public native void playAcousticIndicator(String fileName);

	public native int readArdId();

	/**
	 * Single-call counterpart of the beginReadManufacturerData and endReadManufacturerData pair,
	 * taking the offset, count and destination array at once.
	 */
	public native void readManufacturerData(int offset, int byteCount, byte[] manData);

	public native void readParameters(ParameterSpace mem);

	/**
	 * Unlike endReadVoiceAlertHashes, this takes no separate length, so native code has only the
	 * array's own length.
	 */
	public native void readVoiceAlertHashes(int startHashIndex, byte[] hashesOut);

	public native int readVoiceAlertsTotalMemory();

	public native int readVoiceAlertsUsedMemory();

	public native void refreshParameters();

	public native void resetDataLog(LogType logType);

	public native void resetDevice();

	public native void setCurrentMemory(ParameterSpace mem);

	public native void setInputSignal(InputSignalType newVal);

	public native void setTransducerModel(TransducerPort transducerPort, TransducerModel newVal);

	/**
	 * frequenciesLen is passed alongside the two arrays, frequencies and values.
	 */
	public native void setTransducerModelData(TransducerPort transducerPort, TransducerModelType modelType,
			int frequenciesLen, double[] frequencies, double[] values);

	public native void switchToMemory(ParameterSpace mem);

	public native void writeManufacturerData(int offset, int byteCount, byte[] manData);

	public native void writeParameters(ParameterSpace mem);

	public native void writeVoiceAlert(int alertNumber, byte[] preCompressedWAVData);
}
