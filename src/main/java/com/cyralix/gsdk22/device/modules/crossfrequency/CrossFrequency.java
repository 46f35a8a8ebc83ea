package com.cyralix.gsdk22.device.modules.crossfrequency;

/**
 * 跨频段补偿(跨频段响度平衡)
 */
public class CrossFrequency
{
	//region 字段
	/// <summary>
	/// 起始Bin
	/// </summary>
	public int BinStart;
	/// <summary>
	/// 终止Bin
	/// </summary>
	public int BinEnd;
	/// <summary>
	/// 子带Bin数量
	/// </summary>
	public int BinCount;
	/// <summary>
	/// 起始频率
	/// </summary>
	public double FrequencyStart;
	/// <summary>
	/// 终止频率
	/// </summary>
	public double FrequencyEnd;
	/// <summary>
	/// 低频变差变量
	/// </summary>
	public double VariationL;
	/// <summary>
	/// 中频变差变量
	/// </summary>
	public double VariationM;
	/// <summary>
	/// 高频变差变量
	/// </summary>
	public double VariationH;
	/// <summary>
	/// 等响度曲线变量
	/// </summary>
	public double VariationEQ;

	
	/// <summary>
	/// 每个 Bin 的频率表	
	/// </summary>
	public static double[] BinFrequencyList;
	//endregion 字段

	//region 构造函数

	public CrossFrequency(int binStart, int binEnd, int binCount, double frequencyStart, double frequencyEnd)
	{
		this.BinStart = binStart;
		this.BinEnd = binEnd;
		this.BinCount = binCount;
		this.FrequencyStart = frequencyStart;
		this.FrequencyEnd = frequencyEnd;
	}

	public CrossFrequency()
	{
	}

	//endregion 构造函数

	//region 构造公共方法

	/// <summary>
	/// 获取频率表	
	/// </summary>
	/// <returns>返回值 每个bin 对应的频率表</returns>
	public static double[] GetBinFrequencyList()
	{
		// Returns a new array on each call, so callers may change it freely; the static
		// BinFrequencyList field is not assigned here. 32 entries, bin i maps to 125 + 250 * i,
		// e.g. bin 0 → 125, bin 31 → 7875.
		double[] BinFrequencyList ={ 125, 375, 625, 875, 1125, 1375,
			1625, 1875, 2125, 2375, 2625, 2875, 3125, 3375, 3625,
			3875, 4125, 4375, 4625, 4875, 5125, 5375, 5625, 5875,
			6125, 6375, 6625, 6875, 7125, 7375, 7625, 7875
		};

		return BinFrequencyList;
	}
	//endregion 构造公共方法
	
	//region 深度克隆
	
	public CrossFrequency Clone()
	{
		CrossFrequency obj = new CrossFrequency();
		obj.BinStart = this.BinStart;
		obj.BinEnd = this.BinEnd;
		obj.BinCount = this.BinCount;
		obj.FrequencyStart = this.FrequencyStart;
		obj.FrequencyEnd = this.FrequencyEnd;		
		obj.VariationL = this.VariationL;
		obj.VariationM = this.VariationM;
		obj.VariationH = this.VariationH;
		obj.VariationEQ = this.VariationEQ;
		return obj;
	}
	
	//endregion
	
}
