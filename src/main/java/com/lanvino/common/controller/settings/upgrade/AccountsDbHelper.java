/*
 * Keeps account settings in a SQLite table and turns each stored row back into an account object
 * paired with a map of per-field GUI visibilities. The private DatabaseHelper creates the
 * accounts2 table on first use or brings an older file up to the current version. It does that
 * either by adding columns step by step or, for version pairs outside the handled range, by
 * dropping and recreating the table. The public constructor opens the writable database at once,
 * so creation or upgrade runs before any read. getAllAccounts passes every row through
 * constructAccountUsingDb, which starts from the branding's generic template for the row's account
 * type and overrides only the values the row actually holds.
 */
package com.lanvino.common.controller.settings.upgrade;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanvino.common.controller.accounts.Account;
import com.lanvino.common.controller.settings.EAccSetting;
import com.lanvino.common.controller.settings.branding.Branding;
import com.lanvino.common.controller.settings.branding.EAccTemplateType;
import com.lanvino.common.controller.settings.branding.EAccountType;
import com.lanvino.common.controller.settings.branding.EEncryptAudio;
import com.lanvino.common.controller.settings.branding.EGuiVisibility;
import com.lanvino.common.controller.settings.branding.ESipTransportType;
import com.lanvino.common.controller.settings.branding.IGuiKey;
import com.lanvino.common.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the open database and the branding used to seed rebuilt accounts; AccountDb reads
 * mBranding when it is built, so accounts can only be read after the constructor has assigned it.
 */
public class AccountsDbHelper {	
	
	/**
	 * Pairs a rebuilt Account with its visibility map. It is an inner, non-static class, so it can
	 * only be built through an AccountsDbHelper instance and takes its template from that
	 * instance's mBranding.
	 */
	public class AccountDb {
		/**
		 * Built from the generic template for the row's type and then overwritten field by field
		 * with the row's non-null values.
		 */
		public Account account;
		/**
		 * Keys are IGuiKey names, but constructAccountUsingDb writes literal strings such as
		 * "Nickname". A stored value replaces the template value only when that literal equals the
		 * key's getName(); otherwise it is added as an extra entry.
		 */
		public Map<String, EGuiVisibility> visibilities;
		
		public AccountDb(EAccountType accountType) {
			// Starting from the template means settings the row leaves null keep the template's
			// values.
			account = new Account(mBranding.getGenericTemplate(accountType));
			visibilities = new HashMap<String, EGuiVisibility>();
			// Copies the template's editable visibilities into a string-keyed map so the database
			// layer can override them column by column without needing IGuiKey instances.
			for(Map.Entry<IGuiKey, EGuiVisibility> entry : mBranding.getGenericTemplate(accountType).getVisibilitiesForEdit().entrySet())
				visibilities.put(entry.getKey().getName(), entry.getValue());
		}
	}

	
	/**
	 * SQLiteOpenHelper calls onCreate when the file has no schema and onUpgrade when the stored
	 * version is lower than DATABASE_VERSION, each inside the framework's own transaction.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

	    /**
	     * Raising this number makes onUpgrade run on existing installs. A new value also has to be
	     * added to the version lists in onUpgrade and given its own step, or the drop-and-recreate
	     * branch wipes the stored accounts.
	     */
	    private static final int DATABASE_VERSION = 8;
		/**
		 * The same name is passed to the open helper and to Context.deleteDatabase, so both refer
		 * to one file.
		 */
		private static final String DATABASE_NAME = "com.lanvino.db2";
		
		DatabaseHelper(Context context) {
	        // Passing null as the cursor factory gives the default cursors.
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	    }
	
	    @Override
	    public void onCreate(SQLiteDatabase db) {
	        // Builds the full current schema in one statement, with nickname as primary key so two
	        // accounts cannot share an account name. Unlike columns added during upgrades, these
	        // columns have no NOT NULL or default. A freshly inserted row that omits a value
	        // therefore reads back as null, and the template value is kept for it.
	        db.execSQL("CREATE TABLE accounts2 ("
	                + "nickname TEXT PRIMARY KEY,"
	                + "display_name TEXT,"
	                + "user_name TEXT,"
	                + "password TEXT,"
	                + "domain TEXT,"
	                + "outbound_proxy TEXT,"
	                + "authorization_user TEXT,"
	                + "vm_number TEXT,"
	                + "use_globalip INTEGER,"
	                + "use_globalip_3g INTEGER,"
	                + "registration_interval INTEGER,"
	                + "is_enabled INTEGER,"
	                + "use_single_register INTEGER,"
	                + "sip_transport INTEGER,"
	                + "encrypt_audio INTEGER,"
	                + "use_teluri INTEGER,"
	                + "register_for_incoming INTEGER,"
	                + "udp_keepalive INTEGER,"
	                + "udp_keepalive_3g INTEGER,"
	                
	                + "dp_match_1 TEXT,"
	                + "dp_remove_prefix_1 TEXT," 
	                + "dp_add_prefix_1 TEXT,"
	                + "dp_match_2 TEXT,"
	                + "dp_remove_prefix_2 TEXT," 
	                + "dp_add_prefix_2 TEXT,"
	                + "dp_match_3 TEXT,"
	                + "dp_remove_prefix_3 TEXT," 
	                + "dp_add_prefix_3 TEXT,"
	                + "dp_match_4 TEXT,"
	                + "dp_remove_prefix_4 TEXT," 
	                + "dp_add_prefix_4 TEXT,"
	                + "dp_match_5 TEXT,"
	                + "dp_remove_prefix_5 TEXT," 
	                + "dp_add_prefix_5 TEXT,"
	                + "dp_match_6 TEXT,"
	                + "dp_remove_prefix_6 TEXT," 
	                + "dp_add_prefix_6 TEXT,"
	                + "dp_match_7 TEXT,"
	                + "dp_remove_prefix_7 TEXT," 
	                + "dp_add_prefix_7 TEXT,"
	                + "dp_match_8 TEXT,"
	                + "dp_remove_prefix_8 TEXT," 
	                + "dp_add_prefix_8 TEXT,"
	                
	                + "is_xmpp INTEGER,"
	                
	                + "xmpp_resource TEXT,"
	                + "xmpp_priority INTEGER,"
	                + "xmpp_keepalive INTEGER,"
					+ "is_sms INTEGER,"
					+ "is_presence INTEGER,"
					+ "is_presence_agent INTEGER,"
					
	                + "account_name_vis INTEGER,"
	                + "display_name_vis INTEGER,"
	                + "user_name_vis INTEGER,"
	                + "password_vis INTEGER,"
	                + "domain_vis INTEGER,"
	                + "outboung_proxy_vis INTEGER,"
	                + "authorization_name_vis INTEGER,"
	                + "voice_mail_number_vis INTEGER,"
	                + "global_ip_vis INTEGER,"
	                + "global_ip_3g_vis INTEGER,"
	                + "sip_transport_vis INTEGER,"
	                + "encrypt_audio_vis INTEGER,"
	                + "incoming_calls_vis INTEGER,"
	                + "single_register_vis INTEGER,"
	                + "refresh_interval_vis INTEGER,"
	                + "use_tel_uri_vis INTEGER,"	            
	                + "wifi_interval_vis INTEGER,"
	                + "three_g_interval_vis INTEGER,"
	                                
	                + "dp_match_1_vis INTEGER,"
	                + "dp_remove_prefix_1_vis INTEGER,"
	                + "dp_add_prefix_1_vis INTEGER,"
	                + "dp_match_2_vis INTEGER,"
	                + "dp_remove_prefix_2_vis INTEGER,"
	                + "dp_add_prefix_2_vis INTEGER,"
	                + "dp_match_3_vis INTEGER,"
	                + "dp_remove_prefix_3_vis INTEGER,"
	                + "dp_add_prefix_3_vis INTEGER,"
	                + "dp_match_4_vis INTEGER,"
	                + "dp_remove_prefix_4_vis INTEGER,"
	                + "dp_add_prefix_4_vis INTEGER,"	                
	                + "dp_match_5_vis INTEGER,"
	                + "dp_remove_prefix_5_vis INTEGER,"
	                + "dp_add_prefix_5_vis INTEGER,"
	                + "dp_match_6_vis INTEGER,"
	                + "dp_remove_prefix_6_vis INTEGER,"
	                + "dp_add_prefix_6_vis INTEGER,"
	                + "dp_match_7_vis INTEGER,"
	                + "dp_remove_prefix_7_vis INTEGER,"
	                + "dp_add_prefix_7_vis INTEGER,"
	                + "dp_match_8_vis INTEGER,"
	                + "dp_remove_prefix_8_vis INTEGER,"
	                + "dp_add_prefix_8_vis INTEGER,"
	                
	                + "user_details_categ_vis INTEGER,"
	                + "server_details_categ_vis INTEGER,"
	                + "additional_categ_vis INTEGER,"

	                + "account_advanced_screen_vis INTEGER,"
	                + "trav_strategy_categ_vis INTEGER,"
	                + "transp_secur_categ_vis INTEGER,"
	                + "sip_registr_categ_vis INTEGER,"
	                + "uri_format_categ_vis INTEGER,"
	                + "udp_keep_alive_categ_vis INTEGER,"
	                + "pst_number_screen_vis INTEGER,"
	                
	                + "dp_rule_1_categ_vis INTEGER,"
	                + "dp_rule_2_categ_vis INTEGER,"
	                + "dp_rule_3_categ_vis INTEGER,"
	                + "dp_rule_4_categ_vis INTEGER,"
	                + "dp_rule_5_categ_vis INTEGER,"
	                + "dp_rule_6_categ_vis INTEGER,"
	                + "dp_rule_7_categ_vis INTEGER,"
	                + "dp_rule_8_categ_vis INTEGER,"
	                              
	                + "account_template_type INTEGER,"
	                
	                + "phytter_points_vis INTEGER,"
	                + "sign_up_for_new_account_vis INTEGER,"
	                + "phytter_settings_vis INTEGER,"
	                + "purchase_phytter_points_vis INTEGER"
	                
	                + ");");
	    }
	
		/**
		 * Old versions 1 to 7 going to targets 2 to 8 are migrated in place. Any other pair, such
		 * as an old version 0 or a target of 9, drops accounts2 and rebuilds it empty.
		 */
		@Override
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Accepted pairs are oldVersion 1 through 7 with newVersion 2 through 8; anything else
            // takes the destructive branch.
            if (!((oldVersion == 1 || oldVersion == 2 || oldVersion == 3 || oldVersion == 4 || oldVersion == 5 || oldVersion == 6 || oldVersion == 7) 
            	  && (newVersion == 2 || newVersion == 3 || newVersion == 4 || newVersion == 5 || newVersion == 6|| newVersion == 7 || newVersion == 8))){
	            // Logged as a warning because the next statements discard every stored account.
	            Log.w("AccountsDbHelper", "Upgrading database from version " + oldVersion + " to "
	                    + newVersion + ", which will destroy all old data");
	            // All stored rows are lost here; onCreate then recreates the table with the
	            // current schema.
	            db.execSQL("DROP TABLE IF EXISTS accounts2;");
	            onCreate(db);
            }
            else {
            	// Each step raises oldVersion after it runs, so the following if sees the new
            	// value and the steps chain. Example: from 3 to 8 the blocks 3→4, 4→5, 5→6, 6→7
            	// and 7→8 run in that order. The blocks must stay in ascending order for this to
            	// work.
            	if(oldVersion == 1 && newVersion >= 2) {
		            Log.w("AccountsDbHelper", "Upgrading database from version " + oldVersion + " to "
		                    + 2 + ", which should preserve old data"); 
		            upgradeFormVer1ToVer2(db);
		            // Advancing the local copy is what lets the next block fire; without it a
		            // version 1 database would stop after this single step.
		            oldVersion = 2;    		            		
            	}	
            	if(oldVersion == 2 && newVersion >= 3) {
		            Log.w("AccountsDbHelper", "Upgrading database from version " + oldVersion + " to "
		                    + 3 + ", which should preserve old data"); 		            
		            upgradeFormVer2ToVer3(db);
		            oldVersion = 3;    		            		
            	}
            	if(oldVersion == 3 && newVersion >= 4) {
		            Log.w("AccountsDbHelper", "Upgrading database from version " + oldVersion + " to "
		                    + 3 + ", which should preserve old data"); 		            
		            upgradeFormVer3ToVer4(db);
		            oldVersion = 4;    		            		
            	}
				// Steps 4→5 and 5→6 change nothing on disk but still advance oldVersion so the
				// later column-adding steps run.
				if(oldVersion == 4 && newVersion >= 5) {
		            Log.w("AccountsDbHelper", "Upgrading database from version " + oldVersion + " to "
		                    + newVersion + ", which should preserve old data"); 		            
		            upgradeFormVer4ToVer5(db);
		            oldVersion = 5;    		            		
            	}
				if(oldVersion == 5 && newVersion >= 6) {
		            Log.w("AccountsDbHelper", "Upgrading database from version " + oldVersion + " to "
		                    + newVersion + ", which should preserve old data"); 		            
		            upgradeFormVer5ToVer6(db);
		            oldVersion = 6;    		            		
            	}
				if(oldVersion == 6 && newVersion >= 7) {
		            Log.w("AccountsDbHelper", "Upgrading database from version " + oldVersion + " to "
		                    + newVersion + ", which should preserve old data"); 		            
		            upgradeFormVer6ToVer7(db);
		            oldVersion = 7;    		            		
            	}
				// Last step, so oldVersion is not advanced; no later block reads it.
				if(oldVersion == 7 && newVersion >= 8) {
		            Log.w("AccountsDbHelper", "Upgrading database from version " + oldVersion + " to "
		                    + newVersion + ", which should preserve old data"); 		            
		            upgradeFormVer7ToVer8(db);
            	}
            }
		}
		
		/**
		 * Adds the visibility columns for fields, categories and dial-plan rules 1 to 3, plus
		 * account_template_type and four further flag columns. Each is NOT NULL DEFAULT 0, which
		 * SQLite requires a default for, so every existing row reads 0. constructAccountUsingDb
		 * maps that 0 to the first EGuiVisibility or EAccTemplateType constant instead of keeping
		 * the template value.
		 */
		private void upgradeFormVer1ToVer2(SQLiteDatabase db) {			
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN account_name_vis INTEGER NOT NULL DEFAULT 0;");    
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN display_name_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN user_name_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN password_vis INTEGER NOT NULL DEFAULT 0;");
            
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN domain_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN outboung_proxy_vis INTEGER NOT NULL DEFAULT 0;");          
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN authorization_name_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN voice_mail_number_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN global_ip_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN global_ip_3g_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN sip_transport_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN encrypt_audio_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN incoming_calls_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN single_register_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN refresh_interval_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN use_tel_uri_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN wifi_interval_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN three_g_interval_vis INTEGER NOT NULL DEFAULT 0;");
            
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_1_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_1_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_1_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_2_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_2_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_2_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_3_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_3_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_3_vis INTEGER NOT NULL DEFAULT 0;");

            db.execSQL("ALTER TABLE accounts2 ADD COLUMN user_details_categ_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN server_details_categ_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN additional_categ_vis INTEGER NOT NULL DEFAULT 0;");
            
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN account_advanced_screen_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN trav_strategy_categ_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN transp_secur_categ_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN sip_registr_categ_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN uri_format_categ_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN udp_keep_alive_categ_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN pst_number_screen_vis INTEGER NOT NULL DEFAULT 0;");
            
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_rule_1_categ_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_rule_2_categ_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_rule_3_categ_vis INTEGER NOT NULL DEFAULT 0;");  
            
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN account_template_type INTEGER NOT NULL DEFAULT 0;");  
            
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN phytter_points_vis INTEGER NOT NULL DEFAULT 0;");  
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN sign_up_for_new_account_vis INTEGER NOT NULL DEFAULT 0;");
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN phytter_settings_vis INTEGER NOT NULL DEFAULT 0;");  
            db.execSQL("ALTER TABLE accounts2 ADD COLUMN purchase_phytter_points_vis INTEGER NOT NULL DEFAULT 0;"); 
		}

		/**
		 * Adds dial-plan rule 4. Its three TEXT data columns stay null in existing rows and are
		 * skipped when read, while its four visibility columns default to 0.
		 */
		private void upgradeFormVer2ToVer3(SQLiteDatabase db) {
			 db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_4 TEXT;");             
			 db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_4 TEXT;");
			 db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_4 TEXT;");   
	            
			 db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_4_vis INTEGER NOT NULL DEFAULT 0;");
			 db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_4_vis INTEGER NOT NULL DEFAULT 0;");
			 db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_4_vis INTEGER NOT NULL DEFAULT 0;"); 
	            
			 db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_rule_4_categ_vis INTEGER NOT NULL DEFAULT 0;");
		}

		/**
		 * is_xmpp defaults to 0, so every account stored before this step is read back as a SIP
		 * account.
		 */
		private void upgradeFormVer3ToVer4(SQLiteDatabase db) {
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN is_xmpp INTEGER NOT NULL DEFAULT 0;"); 
            
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN xmpp_resource TEXT;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN xmpp_priority INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN xmpp_keepalive INTEGER NOT NULL DEFAULT 0;"); 
		}		
		
		/**
		 * Version 5 needs no schema change; the method exists so onUpgrade keeps one step per
		 * version.
		 */
		private void upgradeFormVer4ToVer5(SQLiteDatabase db) {
			// empty stub, no upgrade action
		}		
		
		/**
		 * Version 6 likewise needs no schema change.
		 */
		private void upgradeFormVer5ToVer6(SQLiteDatabase db) {
			// empty stub, no upgrade action
		}
		
		/**
		 * Existing rows get 0 in all three flags, so constructAccountUsingDb sets IsSMS,
		 * IsIMPresence and IsPresenceAgent to false for them.
		 */
		private void upgradeFormVer6ToVer7(SQLiteDatabase db) {
			// Presence and SMS columns
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN is_presence INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN is_presence_agent INTEGER NOT NULL DEFAULT 0;");		
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN is_sms INTEGER NOT NULL DEFAULT 0;");
		}
		
		/**
		 * Adds dial-plan rules 5 to 8 in one step. Each rule gets the same set as rule 4: three
		 * TEXT data columns, three field visibility columns and one rule category visibility
		 * column.
		 */
		private void upgradeFormVer7ToVer8(SQLiteDatabase db) {			
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_5 TEXT;");             
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_5 TEXT;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_5 TEXT;");   
	            
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_5_vis INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_5_vis INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_5_vis INTEGER NOT NULL DEFAULT 0;"); 
	            
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_rule_5_categ_vis INTEGER NOT NULL DEFAULT 0;");
			
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_6 TEXT;");             
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_6 TEXT;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_6 TEXT;");   
	            
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_6_vis INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_6_vis INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_6_vis INTEGER NOT NULL DEFAULT 0;"); 
	            
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_rule_6_categ_vis INTEGER NOT NULL DEFAULT 0;");
			
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_7 TEXT;");             
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_7 TEXT;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_7 TEXT;");   
	            
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_7_vis INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_7_vis INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_7_vis INTEGER NOT NULL DEFAULT 0;"); 
	            
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_rule_7_categ_vis INTEGER NOT NULL DEFAULT 0;");
			
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_8 TEXT;");             
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_8 TEXT;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_8 TEXT;");   
	            
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_match_8_vis INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_remove_prefix_8_vis INTEGER NOT NULL DEFAULT 0;");
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_add_prefix_8_vis INTEGER NOT NULL DEFAULT 0;"); 
	            
			db.execSQL("ALTER TABLE accounts2 ADD COLUMN dp_rule_8_categ_vis INTEGER NOT NULL DEFAULT 0;");
		}
	}
	
    /**
     * Kept so deleteDatabase can remove the file by name.
     */
    private Context mContext;

    private DatabaseHelper mDbHelper;
	/**
	 * Obtained once in the constructor and reused by every query; the open helper owns the
	 * underlying connection.
	 */
	private SQLiteDatabase mSqliteDb; 
	/**
	 * Source of the generic templates that AccountDb copies for SIP and XMPP accounts.
	 */
	private Branding mBranding;
	
	/**
	 * Opening the writable database here runs onCreate or onUpgrade synchronously. Construction
	 * can therefore block on disk work, and it throws if the database cannot be opened for
	 * writing.
	 */
	public AccountsDbHelper(Context context, Branding branding) {
		mContext = context;
		mDbHelper = new DatabaseHelper(mContext);
		mSqliteDb = mDbHelper.getWritableDatabase();
		mBranding = branding;
	}
	

	/**
	 * Returns one AccountDb per row that passes the vital-field check in constructAccountUsingDb.
	 * Rows lacking any of nickname, display_name, user_name or domain are left out, and an empty
	 * table gives an empty list.
	 */
	public ArrayList<AccountDb> getAllAccounts() {
		ArrayList<AccountDb> accounts = new ArrayList<AccountDb>();
		Cursor cursor = null;
		try {
			// Selects all columns of all rows with no ordering, so the list follows SQLite's scan
			// order.
			cursor = mSqliteDb.query("accounts2", null, null, null, null, null, null);
			int rowCount = cursor.getCount();
			// With zero rows moveToFirst returns false, but the loop bound is the row count, so no
			// row is read.
			cursor.moveToFirst();
						
			for(int i=0; i<rowCount; i++) {
				// The cursor must sit on a row when this is called; the loop advances it only
				// afterwards.
				AccountDb accountDb = constructAccountUsingDb(cursor);
				if(accountDb!=null)
					accounts.add(accountDb);
				cursor.moveToNext();
			}			
		} catch (SQLException e) {
			Log.e("AccountsDbHelper", "Unable to query accounts " + e.toString());
		}
		finally{
			// The cursor is null only if query itself threw; closing it in finally frees it on
			// every path.
			if (cursor!= null) {
				cursor.close();
			}
		}
		return accounts;
	}
	
	/**
	 * Closes the helper first so no open connection holds the file, then removes it. mSqliteDb
	 * still refers to the closed connection, so this instance should not be queried afterwards; a
	 * new AccountsDbHelper recreates an empty database through onCreate.
	 */
	public void deleteDatabase() {
		mDbHelper.close();
		mContext.deleteDatabase(DatabaseHelper.DATABASE_NAME);			
	}
	
	/**
	 * Rebuilds one account from the cursor's current row, and returns null after logging when any
	 * of the four vital text fields is null. Every other column is optional: a null value, or a
	 * key absent from the row, leaves the template's setting or visibility in place.
	 */
	public AccountDb constructAccountUsingDb(Cursor c) {
		AccountDb accountDb =  null;
		ContentValues values = new ContentValues();

		// Copies the whole row into a ContentValues so each column can be fetched by name with a
		// null check rather than by cursor index.
		DatabaseUtils.cursorRowToContentValues(c, values);
		
		// Try to get required parameters to determine account type 
		String accName = values.getAsString("nickname");
		String displayName = values.getAsString("display_name");
		String userName = values.getAsString("user_name");
		String domain = values.getAsString("domain");
		
		// Make sure account has vital parameters and is not corrupted
		if(accName!=null && displayName!=null && userName!=null && domain!=null) {
			// The row is XMPP only when is_xmpp is present and nonzero; null or 0 means SIP.
			// Example: is_xmpp = 1 picks the Xmpp template and is_xmpp = 0 the Sip one.
			boolean isXmpp = values.getAsInteger("is_xmpp")!=null && values.getAsInteger("is_xmpp")!=0;			
			
			EAccountType accType = EAccountType.Sip;
			if(isXmpp)
				accType = EAccountType.Xmpp;
						
			// The account type must be settled before this, because the template chosen here fixes
			// the defaults for every setting the row leaves null.
			accountDb = new AccountDb(accType);
			Account account = accountDb.account;			
			
			// The four vital fields are set unconditionally because the check above proved them
			// non-null.
			account.set(EAccSetting.AccountName, accName);				
			account.set(EAccSetting.DisplayName, displayName);				
			account.set(EAccSetting.UserName, userName);				
			account.set(EAccSetting.Domain, domain);

			// Stored as the enum's ordinal: 0 selects the first EAccTemplateType constant, 1 the
			// second, and so on. Reordering or inserting constants in that enum changes what
			// existing rows mean, and a value past the last constant throws.
			Integer accTempType = values.getAsInteger("account_template_type");			
			if(accTempType != null) {				
				account.set(EAccSetting.TemplateType, EAccTemplateType.values()[accTempType]);
			}
			
			// Integer flags become booleans by comparing with zero: 0 gives false, and any other
			// value, such as 1 or 5, gives true.
			Integer isSms = values.getAsInteger("is_sms");			
			if(isSms != null) {				
				account.set(EAccSetting.IsSMS, isSms!=0);
			}
			Integer isPresence = values.getAsInteger("is_presence");			
			if(isPresence != null) {				
				account.set(EAccSetting.IsIMPresence, isPresence!=0);
			}
			Integer isAgent = values.getAsInteger("is_presence_agent");			
			if(isAgent != null) {
				account.set(EAccSetting.IsPresenceAgent, isAgent!=0);
			}
			Integer isPresPublish = values.getAsInteger("is_presence_publish");			
			if(isPresPublish != null) {
				account.set(EAccSetting.PresencePublish, isPresPublish!=0);
			}
			
			// Text settings are copied only when the column is non-null; a null keeps the
			// template's value.
			String password = values.getAsString("password");
			if(password!=null)
				account.set(EAccSetting.Password, password);

			String outProxy = values.getAsString("outbound_proxy");
			if(outProxy!=null)
				account.set(EAccSetting.OutProxy, outProxy);
				
			String authName = values.getAsString("authorization_user");
			if(authName!=null)
				account.set(EAccSetting.AuthName, authName);				

			String vmNumber = values.getAsString("vm_number");
			if(vmNumber!=null)
				account.set(EAccSetting.VMNumber, vmNumber);
						
			Integer useGlobalIp = values.getAsInteger("use_globalip");
			if(useGlobalIp != null)
				account.set(EAccSetting.GlobalIP, useGlobalIp!=0);
						
			Integer useGlobalIp3g = values.getAsInteger("use_globalip_3g");
			if(useGlobalIp3g != null)
				account.set(EAccSetting.GlobalIP3G, useGlobalIp3g!=0);
						
			Integer singleRegister = values.getAsInteger("use_single_register");
			if(singleRegister != null)
				account.set(EAccSetting.SingleReg, singleRegister!=0);
						
			// Transport and encryption are also stored as enum ordinals, so they follow the same
			// ordering rule as the template type: index 0 maps to the first constant of each enum.
			Integer sipTransport = values.getAsInteger("sip_transport");
			if(sipTransport != null)
				account.set(EAccSetting.SipTransport, ESipTransportType.values()[sipTransport]);

			Integer encryptAudio = values.getAsInteger("encrypt_audio");
			if(encryptAudio != null)
				account.set(EAccSetting.EncryptAudio, EEncryptAudio.values()[encryptAudio]);			

			Integer allowIncoming = values.getAsInteger("register_for_incoming");
			if(allowIncoming != null)
				account.set(EAccSetting.AllowIncomingCalls, allowIncoming!=0);

			// The registration interval is passed through as stored, with no range check here.
			Integer regInterval = values.getAsInteger("registration_interval");
			if(regInterval != null)
				account.set(EAccSetting.RegInterval, regInterval);									

			Integer useTelUri = values.getAsInteger("use_teluri");
			if(useTelUri != null)
				account.set(EAccSetting.TelUri, useTelUri!=0);

			Integer isEnabled = values.getAsInteger("is_enabled");
			if(isEnabled != null)
				account.set(EAccSetting.Enabled, isEnabled!=0);

			// Keepalive values are plain integers copied into the settings; a stored 0 is applied
			// as 0, not treated as missing.
			Integer keepAliveWifi = values.getAsInteger("udp_keepalive");
			if(keepAliveWifi != null)
				account.set(EAccSetting.KeepAliveWifi, keepAliveWifi);
									
			Integer keepAlive3g = values.getAsInteger("udp_keepalive_3g");
			if(keepAlive3g != null)
				account.set(EAccSetting.KeepAlive3G, keepAlive3g);

			// XMPP params
			
			String xmppResource = values.getAsString("xmpp_resource");
			if(xmppResource!=null)
				account.set(EAccSetting.XmppResource, xmppResource);
				
			// XMPP settings are applied whatever the account type, so a SIP row with values in
			// these columns still carries them on its Account.
			Integer xmppKeepalive = values.getAsInteger("xmpp_keepalive");
			if(xmppKeepalive != null)
				account.set(EAccSetting.XmppKeepalive, xmppKeepalive);

			Integer xmppPriority = values.getAsInteger("xmpp_priority");
			if(xmppPriority != null)
				account.set(EAccSetting.XmppPriority, xmppPriority);
						
			// Visibilities
									
			Map<String, EGuiVisibility> visabilities = accountDb.visibilities;
			// Every visibility column holds an ordinal into this array, and an upgraded row whose
			// column was added with DEFAULT 0 maps to visValues[0].
			EGuiVisibility[] visValues = EGuiVisibility.values();
																										
			// Each column is written under the string key used for that field, which need not
			// match the column name: account_name_vis goes to "Nickname" and refresh_interval_vis
			// to "RegInterval".
			Integer accountNameVis = values.getAsInteger("account_name_vis");
			if(accountNameVis != null)
				visabilities.put("Nickname", visValues[accountNameVis]);

			Integer displayNameVis = values.getAsInteger("display_name_vis");
			if(displayNameVis != null)
				visabilities.put("DisplayName", visValues[displayNameVis]);

			Integer userNameVis = values.getAsInteger("user_name_vis");
			if(userNameVis != null)
				visabilities.put("UserName", visValues[userNameVis]);
			
			Integer passwordVis = values.getAsInteger("password_vis");
			if(passwordVis != null)
				visabilities.put("Password", visValues[passwordVis]);
			
			Integer domainVis = values.getAsInteger("domain_vis");
			if(domainVis != null)
				visabilities.put("Domain", visValues[domainVis]);
			
			Integer outProxyVis = values.getAsInteger("outboung_proxy_vis");
			if(outProxyVis != null)
				visabilities.put("OutProxy", visValues[outProxyVis]);
			
			Integer authNameVis = values.getAsInteger("authorization_name_vis");
			if(authNameVis != null)
				visabilities.put("AuthName", visValues[authNameVis]);
			
			Integer vmNumberVis = values.getAsInteger("voice_mail_number_vis");
			if(vmNumberVis != null)
				visabilities.put("VMNumber", visValues[vmNumberVis]);			

			Integer useGlobalIpVis = values.getAsInteger("global_ip_vis");
			if(useGlobalIpVis != null)
				visabilities.put("GlobalIP", visValues[useGlobalIpVis]);
			
			Integer useGlobalIp3gVis = values.getAsInteger("global_ip_3g_vis");
			if(useGlobalIp3gVis != null)
				visabilities.put("GlobalIP3G", visValues[useGlobalIp3gVis]);				

			Integer sipTransportVis = values.getAsInteger("sip_transport_vis");
			if(sipTransportVis != null)
				visabilities.put("SipTransport", visValues[sipTransportVis]);
						
			Integer encryptAudioVis = values.getAsInteger("encrypt_audio_vis");
			if(encryptAudioVis != null)
				visabilities.put("EncryptAudio", visValues[encryptAudioVis]);			
			
			Integer allowIncomingVis = values.getAsInteger("incoming_calls_vis");
			if(allowIncomingVis != null)
				visabilities.put("AllowIncomingCalls", visValues[allowIncomingVis]);
			
			Integer singleRegisterVis = values.getAsInteger("single_register_vis");
			if(singleRegisterVis != null)
				visabilities.put("SingleReg", visValues[singleRegisterVis]);
			
			Integer regIntervalVis = values.getAsInteger("refresh_interval_vis");
			if(regIntervalVis != null)
				visabilities.put("RegInterval", visValues[regIntervalVis]);									
			
			Integer useTelUriVis = values.getAsInteger("use_tel_uri_vis");
			if(useTelUriVis != null)
				visabilities.put("TelUri", visValues[useTelUriVis]);

			Integer wifiIntervalVis = values.getAsInteger("wifi_interval_vis");
			if(wifiIntervalVis != null)
				visabilities.put("UdpKeepaliveWifi", visValues[wifiIntervalVis]);
			
			Integer three_g_intervalVis = values.getAsInteger("three_g_interval_vis");
			if(three_g_intervalVis != null)
				visabilities.put("UdpKeepalive3G", visValues[three_g_intervalVis]);

			// Dial-plan rules 1 to 8 each have match, remove-prefix and add-prefix visibilities,
			// stored under MatchNumN, RemovePrefixN and AddPrefixN; the columns for rules 5 to 8
			// are added by the version 8 step.
			Integer dpMatch1Vis = values.getAsInteger("dp_match_1_vis");
			if(dpMatch1Vis != null)
				visabilities.put("MatchNum1", visValues[dpMatch1Vis]);
			Integer dpRemovePrefix1Vis = values.getAsInteger("dp_remove_prefix_1_vis");
			if(dpRemovePrefix1Vis != null)
				visabilities.put("RemovePrefix1", visValues[dpRemovePrefix1Vis]);
			Integer dpAddPrefix1Vis = values.getAsInteger("dp_add_prefix_1_vis");
			if(dpAddPrefix1Vis != null)
				visabilities.put("AddPrefix1", visValues[dpAddPrefix1Vis]);
			
			Integer dpMatch2Vis = values.getAsInteger("dp_match_2_vis");
			if(dpMatch2Vis != null)
				visabilities.put("MatchNum2", visValues[dpMatch2Vis]);
			Integer dpRemovePrefix2Vis = values.getAsInteger("dp_remove_prefix_2_vis");
			if(dpRemovePrefix2Vis != null)
				visabilities.put("RemovePrefix2", visValues[dpRemovePrefix2Vis]);
			Integer dpAddPrefix2Vis = values.getAsInteger("dp_add_prefix_2_vis");
			if(dpAddPrefix2Vis != null)
				visabilities.put("AddPrefix2", visValues[dpAddPrefix2Vis]);
			
			Integer dpMatch3Vis = values.getAsInteger("dp_match_3_vis");
			if(dpMatch3Vis != null)
				visabilities.put("MatchNum3", visValues[dpMatch3Vis]);
			Integer dpRemovePrefix3Vis = values.getAsInteger("dp_remove_prefix_3_vis");
			if(dpRemovePrefix3Vis != null)
				visabilities.put("RemovePrefix3", visValues[dpRemovePrefix3Vis]);
			Integer dpAddPrefix3Vis = values.getAsInteger("dp_add_prefix_3_vis");
			if(dpAddPrefix3Vis != null)
				visabilities.put("AddPrefix3", visValues[dpAddPrefix3Vis]);
			
			Integer dpMatch4Vis = values.getAsInteger("dp_match_4_vis");
			if(dpMatch4Vis != null)
				visabilities.put("MatchNum4", visValues[dpMatch4Vis]);
			Integer dpRemovePrefix4Vis = values.getAsInteger("dp_remove_prefix_4_vis");
			if(dpRemovePrefix4Vis != null)
				visabilities.put("RemovePrefix4", visValues[dpRemovePrefix4Vis]);
			Integer dpAddPrefix4Vis = values.getAsInteger("dp_add_prefix_4_vis");
			if(dpAddPrefix4Vis != null)
				visabilities.put("AddPrefix4", visValues[dpAddPrefix4Vis]);
			
			Integer dpMatch5Vis = values.getAsInteger("dp_match_5_vis");
			if(dpMatch5Vis != null)
				visabilities.put("MatchNum5", visValues[dpMatch5Vis]);
			Integer dpRemovePrefix5Vis = values.getAsInteger("dp_remove_prefix_5_vis");
			if(dpRemovePrefix5Vis != null)
				visabilities.put("RemovePrefix5", visValues[dpRemovePrefix5Vis]);
			Integer dpAddPrefix5Vis = values.getAsInteger("dp_add_prefix_5_vis");
			if(dpAddPrefix5Vis != null)
				visabilities.put("AddPrefix5", visValues[dpAddPrefix5Vis]);
			
			Integer dpMatch6Vis = values.getAsInteger("dp_match_6_vis");
			if(dpMatch6Vis != null)
				visabilities.put("MatchNum6", visValues[dpMatch6Vis]);
			Integer dpRemovePrefix6Vis = values.getAsInteger("dp_remove_prefix_6_vis");
			if(dpRemovePrefix6Vis != null)
				visabilities.put("RemovePrefix6", visValues[dpRemovePrefix6Vis]);
			Integer dpAddPrefix6Vis = values.getAsInteger("dp_add_prefix_6_vis");
			if(dpAddPrefix6Vis != null)
				visabilities.put("AddPrefix6", visValues[dpAddPrefix6Vis]);	
			
			Integer dpMatch7Vis = values.getAsInteger("dp_match_7_vis");
			if(dpMatch7Vis != null)
				visabilities.put("MatchNum7", visValues[dpMatch7Vis]);
			Integer dpRemovePrefix7Vis = values.getAsInteger("dp_remove_prefix_7_vis");
			if(dpRemovePrefix7Vis != null)
				visabilities.put("RemovePrefix7", visValues[dpRemovePrefix7Vis]);
			Integer dpAddPrefix7Vis = values.getAsInteger("dp_add_prefix_7_vis");
			if(dpAddPrefix7Vis != null)
				visabilities.put("AddPrefix7", visValues[dpAddPrefix7Vis]);	
			
			Integer dpMatch8Vis = values.getAsInteger("dp_match_8_vis");
			if(dpMatch8Vis != null)
				visabilities.put("MatchNum8", visValues[dpMatch8Vis]);
			Integer dpRemovePrefix8Vis = values.getAsInteger("dp_remove_prefix_8_vis");
			if(dpRemovePrefix8Vis != null)
				visabilities.put("RemovePrefix8", visValues[dpRemovePrefix8Vis]);
			Integer dpAddPrefix8Vis = values.getAsInteger("dp_add_prefix_8_vis");
			if(dpAddPrefix8Vis != null)
				visabilities.put("AddPrefix8", visValues[dpAddPrefix8Vis]);
			
			// These four columns arrive with the version 2 step and, like the others, replace the
			// template value only when non-null.
			Integer phytterPointsVis = values.getAsInteger("phytter_points_vis");
			if(phytterPointsVis != null)
				visabilities.put("PhytterPoints", visValues[phytterPointsVis]);
			Integer signUpForNewAccountVis = values.getAsInteger("sign_up_for_new_account_vis");
			if (signUpForNewAccountVis !=null)
				visabilities.put("SignUpForNewAccount", visValues[signUpForNewAccountVis]);
			Integer phytterSettingsVis = values.getAsInteger("phytter_settings_vis");
			if(phytterSettingsVis != null)
				visabilities.put("PhytterSettings", visValues[phytterSettingsVis]);
			Integer purchasePhytterPointsVis = values.getAsInteger("purchase_phytter_points_vis");
			if(purchasePhytterPointsVis != null)
				visabilities.put("PurchasePhytterPoints", visValues[purchasePhytterPointsVis]);			
			
			// Categories
			Integer categUserDetailsVis = values.getAsInteger("user_details_categ_vis");
			// The remaining columns cover categories, screens and rule groups, using the same
			// ordinal mapping and string keys as the field visibilities above.
			if(categUserDetailsVis != null)
				visabilities.put("UserDetails", visValues[categUserDetailsVis]);
			
			Integer categServerDetailsVis = values.getAsInteger("server_details_categ_vis");
			if(categServerDetailsVis != null)
				visabilities.put("ServerDetails", visValues[categServerDetailsVis]);	
			
			Integer categAdditionalVis = values.getAsInteger("additional_categ_vis");
			if(categAdditionalVis != null)
				visabilities.put("Additional", visValues[categAdditionalVis]);
			
			
			Integer accAdvancedScrenVis = values.getAsInteger("account_advanced_screen_vis");
			if(accAdvancedScrenVis != null)
				visabilities.put("AccountAdvanced", visValues[accAdvancedScrenVis]);
			Integer categTravStrategyVis = values.getAsInteger("trav_strategy_categ_vis");
			if(categTravStrategyVis != null)
				visabilities.put("TravStrategy", visValues[categTravStrategyVis]);
			Integer categTransportSecurityVis = values.getAsInteger("transp_secur_categ_vis");
			if(categTransportSecurityVis != null)
				visabilities.put("TransportSecurity", visValues[categTransportSecurityVis]);
			Integer categSipRegistrationVis = values.getAsInteger("sip_registr_categ_vis");
			if(categSipRegistrationVis != null)
				visabilities.put("SipRegistration", visValues[categSipRegistrationVis]);
			Integer categUriFormatVis = values.getAsInteger("uri_format_categ_vis");
			if(categUriFormatVis != null)
				visabilities.put("UriFormat", visValues[categUriFormatVis]);
			Integer categUdpKeepAliveVis = values.getAsInteger("udp_keep_alive_categ_vis");
			if(categUdpKeepAliveVis != null)
				visabilities.put("UdpKeepAlive", visValues[categUdpKeepAliveVis]);
			Integer pstScrenVis = values.getAsInteger("pst_number_screen_vis");
			if(pstScrenVis != null)
				visabilities.put("PstNumberScreen", visValues[pstScrenVis]);
			
			// Rule category keys are RuleN, separate from the per-field MatchNumN keys, so a
			// rule's group visibility and its field visibilities are stored independently.
			Integer categDpRule1Vis = values.getAsInteger("dp_rule_1_categ_vis");
			if(categDpRule1Vis != null)
				visabilities.put("Rule1", visValues[categDpRule1Vis]);
			Integer categDpRule2Vis = values.getAsInteger("dp_rule_2_categ_vis");
			if(categDpRule2Vis != null)
				visabilities.put("Rule2", visValues[categDpRule2Vis]);
			Integer categDpRule3Vis = values.getAsInteger("dp_rule_3_categ_vis");
			if(categDpRule3Vis != null)
				visabilities.put("Rule3", visValues[categDpRule3Vis]);
			Integer categDpRule4Vis = values.getAsInteger("dp_rule_4_categ_vis");
			if(categDpRule4Vis != null)
				visabilities.put("Rule4", visValues[categDpRule4Vis]);
			
			Integer categDpRule5Vis = values.getAsInteger("dp_rule_5_categ_vis");
			if(categDpRule5Vis != null)
				visabilities.put("Rule5", visValues[categDpRule5Vis]);
			Integer categDpRule6Vis = values.getAsInteger("dp_rule_6_categ_vis");
			if(categDpRule6Vis != null)
				visabilities.put("Rule6", visValues[categDpRule6Vis]);
			Integer categDpRule7Vis = values.getAsInteger("dp_rule_7_categ_vis");
			if(categDpRule7Vis != null)
				visabilities.put("Rule7", visValues[categDpRule7Vis]);
			Integer categDpRule8Vis = values.getAsInteger("dp_rule_8_categ_vis");
			if(categDpRule8Vis != null)
				visabilities.put("Rule8", visValues[categDpRule8Vis]);
			
		} else {
			// Returning null makes getAllAccounts drop this account from its result, while the row
			// itself stays in the table.
			Log.e("AccountsDbHelper", "Account database entry is corrupt ");
		}		
		// Null only on the corrupt-row path; otherwise the account and its visibility map hold the
		// template values overlaid with every non-null column of the row.
		return accountDb;
	}
}
