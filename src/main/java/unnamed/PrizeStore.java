package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreNotOpenException;

/**
 * Each upgrade slot takes three records in the "prises" store: slot k uses record ids 3k+1, 3k+2
 * and 3k+3. For example, slot 2 uses 7, 8 and 9.
 */
public final class PrizeStore
{

	private RecordStore	store;
	private boolean		opened	= false;

	// Открытие рекорд стора с именем "prises" (создаётся, если его нет)
	public final void open()
	{
		try
		{
			store = RecordStore.openRecordStore("prises", true);
			// This is set only when opening succeeds. On failure, store stays null and opened
			// stays false.
			opened = true;
		} catch (final Exception e)
		{
			/** открыть не удалось */
		}
	}

	// Запись строки для какой-то записи
	private void writeRecord(final byte[] data, final int n)
	{
		try
		{
			// Record ids start at 1 and are taken to match the record count. An existing id is
			// overwritten, and the next free id is appended.
			if (store.getNumRecords() >= n)
			{
				store.setRecord(n, data, 0, data.length);
			}
			else if (store.getNumRecords() == (n - 1))
			{
				store.addRecord(data, 0, data.length);
			}
			else
			{
				// Gaps are not allowed. Writing id n needs ids 1 to n-1 to exist already, so a
				// slot's first save needs every lower slot saved first.
				throw new Error();
			}
		} catch (final RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		} catch (final RecordStoreException e)
		{
			e.printStackTrace();
		}
	}

	// Перевод интов в стринги и запись результата writeRecord
	private void writeIntRecord(final int x, final int i)
	{
		writeRecord((x + "").getBytes(), i);
	}

	// Сохранение параметров улучшения
	final void saveEntry(final boolean b, final int i, final int j, final int k)
	{
		// The flag goes to +1, i to +2 and j to +3. loadFirstValue reads +2 and loadSecondValue
		// reads +3.
		writeRecord(b ? "1".getBytes() : "0".getBytes(), k * 3 + 1);
		writeIntRecord(i, k * 3 + 2);
		writeIntRecord(j, k * 3 + 3);
	}

	// Считывание строки из записи n
	private byte[] readRecord(final int i)
	{
		try
		{
			// Returns null for an id past the count or on any store error.
			if (store.getNumRecords() < i)
			{
				return null;
			}
			final byte[] data = new byte[store.getRecordSize(i)];
			store.getRecord(i, data, 0);
			return data;
		} catch (final RecordStoreNotOpenException e)
		{
			return null;
		} catch (final RecordStoreException e)
		{
			return null;
		}
	}

	// Получение записи строки в инт
	private int readIntRecord(final int n)
	{
		// Expects the record to exist and to hold the decimal digits writeIntRecord wrote.
		return Integer.parseInt(new String(readRecord(n)));
	}

	// Считывание значения по ключу
	final boolean loadFlag(final int k, final boolean b)
	{
		boolean b1 = false;
		try
		{
			// The slot is read only if its last record, 3k+3, exists. Otherwise the result is
			// false.
			if (store.getNumRecords() >= (k * 3 + 3))
			{
				final byte[] data = readRecord(k * 3 + 1);
				b1 = new String(data).equals("1");
			}
		} catch (final RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
		return b1;
	}

	// То же, что выше
	final int loadFirstValue(final int k, final int i)
	{
		// The caller's default comes back when the slot was never saved.
		int j = i;
		try
		{
			if (store.getNumRecords() >= (k * 3 + 3))
			{
				j = readIntRecord(k * 3 + 2);
			}
		} catch (final RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
		return j;
	}

	// То же, что выше
	final int loadSecondValue(final int k, final int i)
	{
		int j = i;
		try
		{
			if (store.getNumRecords() >= (k * 3 + 3))
			{
				j = readIntRecord(k * 3 + 3);
			}
		} catch (final RecordStoreNotOpenException e)
		{
			e.printStackTrace();
		}
		return j;
	}

	// Закрыть открытый рекорд стор
	final void close()
	{
		try
		{
			store.closeRecordStore();
			// If closing throws, opened stays true.
			opened = false;
		} catch (final RecordStoreException e)
		{
			e.printStackTrace();
		}
	}

	// Проверка открыт рекорд стор или нет
	public final boolean isOpen()
	{
		return opened;
	}
}
