/*
 * Runs each statement that is not marked dependent, in map order. If a statement names another
 * through depends, that statement is first evaluated as a precondition. A dependency is a select
 * query whose row presence, column presence or first-column value is compared with its result
 * string according to its type and condition. Subclasses supply the SQL execution through
 * executeQuery, executeUpdate and executeInsert.
 */
package com.cyvotia.app351319.sqlscript;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import com.cyvotia.app351319.controller.MetricsModule;

/**
 * Does the actual grunt work of test scenarios + query execution
 */
public abstract class ScriptRunner {
	
	/**
	 * Returns the count of statements that ran without throwing. Dependent statements are never
	 * run directly; they are evaluated only through checkDependency.
	 */
	public final int runScripts(Map statements){
		int ok = 0;
		
		final Map runFirst = new LinkedHashMap();
		for(final Iterator i = statements.values().iterator(); i.hasNext();){
			final Statement stmt = (Statement)i.next();
			if(!stmt.isDependent()){
				runFirst.put(stmt.getId(),stmt);
			}
		}
		
		if(runFirst.size() <= 0){
			//nothing to do 
		}
		else{
			for(final Iterator i = runFirst.values().iterator(); i.hasNext();){
				final Statement stmt = (Statement)i.next();
				
				boolean execute = true;
				
				// A depends id with no matching statement only logs a warning, and the statement
				// runs anyway. A dependency that is found is re-checked for each statement that
				// names it.
				if(stmt.getDepends() != null){
					final Statement dependant = (Statement)statements.get(stmt.getDepends());
					
					if(dependant == null){
						MetricsModule.getLogger().warn(
							"Statement ["+stmt.getText()+"] with ID ["+stmt.getId()+
							"] is said to depend on statement with ID ["+stmt.getDepends()+
							"] but the latter could not be found.  The dependency will be ignored.");
					}
					else{
						execute = this.checkDependency(dependant);
					}
				}
				
				if(execute){
					MetricsModule.getLogger().info("Executing script: ["+stmt.getText()+"].");
					try{
						// valueOf throws on a null or unknown mode, which is caught below and not
						// counted. Select matches neither branch, so nothing executes, yet the
						// statement still counts as OK.
						StatementMode mode = StatementMode.valueOf(stmt.getMode());
						if(mode.equals(StatementMode.update)){
							this.executeUpdate(stmt.getText());
						}
						else if(mode.equals(StatementMode.insert)){
							this.executeInsert(stmt.getText());
						}
						MetricsModule.getLogger().info("Script: ["+stmt.getText()+"] executed OK.");
						ok++;
					}
					catch(Exception e){
						MetricsModule.getLogger().error("Script error occurred on: "+stmt.getText()+": "+e.getMessage());
					}
				}
				else{
					MetricsModule.getLogger().info("Script: ["+stmt.getText()+"] will not be executed due to a failed dependency.");
				}
			}
		}
		
		return ok;
	}
	
	/**
	 * Returns true only when the dependency's type, condition, result and mode agree and its query
	 * meets the condition. Each validation failure logs and returns false.
	 */
	private boolean checkDependency(Statement dependant){
		
		boolean stillGood = false;
		
		// A missing dependent flag only warns. Such a statement is also run on its own by
		// runScripts.
		if(!dependant.isDependent()){
			MetricsModule.getLogger().warn(
				"Dependent script ["+dependant.getText()+"] with id ["+
				dependant.getId()+"] should designate dependent=\"true\" in configuration");
		}
		
		final String strResult = dependant.getResult();
		
		//check for a valid return type
		ReturnType returnType = null;
		// type must name a ReturnType exactly, since the lookup is case-sensitive.
		if(dependant.getType() == null || ((returnType = (ReturnType)lookup(ReturnType.class, dependant.getType())) == null)){
			MetricsModule.getLogger().error(
				"Dependent script ["+dependant.getText()+"] with id ["+
				dependant.getId()+"] does not designate a valid return type ["+
				joinNames(ReturnType.values())+"]. Statement will be ignored.");
			
			return false;
		}
		
		//check for a valid condition
		Condition condition = null;
		if(dependant.getCondition() == null || ((condition = (Condition)lookup(Condition.class, dependant.getCondition())) == null)){
			MetricsModule.getLogger().error(
				"Dependent script ["+dependant.getText()+"] with id ["+
				dependant.getId()+"] does not designate a valid condition ["+
				joinNames(Condition.values())+"]. Statement will be ignored.");

			return false;			
		}

		//attempt to link up the goods: condition versus return type versus result
		try{
			// Checks the result string before any query runs. For bool, parsing never fails:
			// anything other than "true", ignoring case, is false. For integer, a result like "5x"
			// throws and ends in the catch below. A string type passes this check but later yields
			// false, because no comparison handles it.
			switch(returnType){
				case bool:
					Boolean.parseBoolean(strResult);
					switch(condition){
						case exists:
						case equal:
						case column_exists:
							//thats cool
							break;
						default:
							MetricsModule.getLogger().error(
								"Dependent script ["+dependant.getText()+"] with id ["+
								dependant.getId()+"] does not describe a valid condition ["+
								condition.name()+"] according to the return type ["+
								returnType.name()+"].  Statement will be ignored.");

							return false;
					}
					break;
				case integer:
					Long.parseLong(strResult);
					switch(condition){
						case greaterthan:
						case greaterthanequal:
						case lessthanequal:
						case lessthan:
						case notequal:
						case equal:
							//thats cool
							break;
						default:
							MetricsModule.getLogger().error(
								"Dependent script ["+dependant.getText()+"] with id ["+
								dependant.getId()+"] does not describe a valid condition ["+
								condition.name()+"] according to the return type ["+
								returnType.name()+"].  Statement will be ignored.");

							return false;
					}
					break;
			}
		}
		catch(Exception e){
			MetricsModule.getLogger().error(
				"Dependent script ["+dependant.getText()+"] with id ["+
				dependant.getId()+"] does not describe a valid return value ["+
				strResult+"] according to the return type ["+
				returnType.name()+"].  Statement will be ignored.");

			return false;
		}
		
		//check the mode supplied
		StatementMode mode = null;
		// A missing or unknown mode falls back to select instead of failing the check.
		if(dependant.getMode() == null){
			MetricsModule.getLogger().warn(
				"Dependent script ["+dependant.getText()+"] with id ["+
				dependant.getId()+"] does not designate a valid mode ["+
				joinNames(StatementMode.values())+"].  Default mode [select] will be used.");
			mode = StatementMode.select;
		}
		else{
			mode = (StatementMode)lookup(StatementMode.class, dependant.getMode());
			if(mode == null){
				MetricsModule.getLogger().warn(
					"Invalid statement mode ["+dependant.getMode()+"] for dependent statement ["+
					dependant.getText()+"] with id ["+
					dependant.getId()+"].   Default mode [select] will be used."); 
				mode = StatementMode.select;
			}
		}
		
		// Update mode passes this check for bool and integer types. The switch below evaluates
		// select alone, so an update or insert dependency returns false.
		if(mode == StatementMode.update){
			boolean isValid = false;
			switch(returnType){
				case bool:
				case integer:
					isValid = true;
					break;
			}
			
			if(!isValid){
				MetricsModule.getLogger().error(
					"Dependent script ["+dependant.getText()+"] with id ["+
					dependant.getId()+"] does not designate a valid return type for mode ["+
					mode.name()+"]. Statement will be ignored.");
				
				return false;
			}
		}
		
		ResultReader reader = null;
		try{
			//perform the check
			switch(mode){
				// The reader is closed in finally, whatever the comparison does.
				case select:
					MetricsModule.getLogger().info(
						"Executing dependency script ["+dependant.getText()+"]");
					reader = this.executeQuery(dependant.getText());
					
					switch(returnType){
						case bool:
							boolean boolVal = Boolean.parseBoolean(strResult);
							switch(condition){
								case exists:
									// Compares row presence with the expected flag: a result of
									// "false" succeeds when the query returns no rows.
									stillGood = (reader.hasRow() == boolVal);
									break;
								case equal:
									// Reads the first column of the first row, where only the
									// value 1 counts as true. With no rows, the check passes only
									// if "false" was expected.
									stillGood = (reader.hasRow())?(reader.nextBoolean() == boolVal):!boolVal;
									break;
								case column_exists:
									stillGood = (reader.hasColumn(dependant.getColumnName()) == boolVal);
									break;
							}
							break;
						case integer:
							long longVal = Long.parseLong(strResult);
							// With no rows the compared value stays 0, so lessthan with a result
							// of "1" passes on an empty result.
							long longValBefore = 0;
							if(reader.hasRow()){
								longValBefore = reader.nextLong();
							}
							switch(condition){
								case equal:
									stillGood = (longValBefore == longVal);
									break;
								case greaterthan:
									// The query value is on the left: greaterthan with a result of
									// "10" passes when the query yields 11.
									stillGood = (longValBefore > longVal);
									break;
								case greaterthanequal:
									stillGood = (longValBefore >= longVal);
									break;
								case lessthan:
									stillGood = (longValBefore < longVal);
									break;
								case lessthanequal:
									stillGood = (longValBefore <= longVal);
									break;
								case notequal:
									stillGood = (longValBefore != longVal);
									break;
							}
							break;
					}
					break;
			}
		}
		finally{
			if(reader != null){
				reader.close();
			}
		}
		
		return stillGood;
	}
	
	/**
	 * The constant of that name, or null for an unknown name (valueOf throws instead).
	 */
	private static Enum lookup(Class type, String name){
		try{
			return Enum.valueOf(type, name);
		}
		catch(IllegalArgumentException e){
			return null;
		}
	}

	/**
	 * Comma-joins constant names in declaration order, for example "select,update,insert".
	 */
	private static String joinNames(Enum[] enums){
		StringBuffer buff = new StringBuffer();
		for(int i=0;i<enums.length;i++){
			if(i>0){
				buff.append(",");
			}
			buff.append(enums[i].name());
		}
		return buff.toString();
	}

	/**
	 * Implementations return a reader over the query's rows; checkDependency closes it.
	 */
	abstract public ResultReader executeQuery(String sql);
	/**
	 * runScripts picks one of these two by mode and catches any exception they throw.
	 */
	abstract public void executeUpdate(String sql);
	abstract public void executeInsert(String sql);
}
